// Stand-in for Minecraft 1.21.1 (host): the full table of states of a block (every combination of values).
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S extends StateHolder<O, S>> {
	private final O owner;
	private final Map<String, Property<?>> propertiesByName;
	private final List<S> states;

	protected StateDefinition(Function<O, S> defaultState, O owner, Factory<O, S> factory, Map<String, Property<?>> properties) {
		this.owner = owner;
		this.propertiesByName = properties;
		List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
		combos.add(new LinkedHashMap<>());
		for (Property<?> p : properties.values()) {
			List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
			for (Map<Property<?>, Comparable<?>> c : combos)
				for (Comparable<?> v : p.getPossibleValues()) {
					Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(c);
					m.put(p, v);
					next.add(m);
				}
			combos = next;
		}
		Map<Map<Property<?>, Comparable<?>>, S> table = new HashMap<>();
		List<S> list = new ArrayList<>();
		for (Map<Property<?>, Comparable<?>> c : combos) {
			S s = factory.create(owner, c);
			s.table = table;
			table.put(c, s);
			list.add(s);
		}
		this.states = List.copyOf(list);
	}

	public S any() { return states.getFirst(); }
	public Property<?> getProperty(String name) { return propertiesByName.get(name); }

	public interface Factory<O, S> {
		S create(O owner, Map<Property<?>, Comparable<?>> values);
	}

	public static class Builder<O, S extends StateHolder<O, S>> {
		private final O owner;
		private final Map<String, Property<?>> properties = new LinkedHashMap<>();

		public Builder(O owner) { this.owner = owner; }

		public Builder<O, S> add(Property<?>... props) {
			for (Property<?> p : props) {
				if (properties.containsKey(p.getName())) throw new IllegalArgumentException("Duplicate property " + p);
				properties.put(p.getName(), p);
			}
			return this;
		}

		public StateDefinition<O, S> create(Function<O, S> defaultState, Factory<O, S> factory) {
			return new StateDefinition<>(defaultState, owner, factory, properties);
		}
	}
}
