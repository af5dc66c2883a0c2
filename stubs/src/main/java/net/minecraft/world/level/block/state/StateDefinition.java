// Stand-in for Minecraft 1.21.1 (host): the table of states of a block, each made when first asked for.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S extends StateHolder<O, S>> {
	private final O owner;
	private final Factory<O, S> factory;
	private final Map<String, Property<?>> propertiesByName;
	private final Map<Map<Property<?>, Comparable<?>>, S> states = new HashMap<>();

	/**
	 * The defaultState function is ignored here, while the game uses it to build the codec for the
	 * states.
	 */
	protected StateDefinition(Function<O, S> defaultState, O owner, Factory<O, S> factory, Map<String, Property<?>> properties) {
		this.owner = owner;
		this.factory = factory;
		this.propertiesByName = properties;
	}

	public S any() {
		Map<Property<?>, Comparable<?>> first = new LinkedHashMap<>();
		propertiesByName.values().forEach(p -> first.put(p, p.getPossibleValues().iterator().next()));
		return state(first);
	}

	S state(Map<Property<?>, Comparable<?>> values) {
		return states.computeIfAbsent(values, v -> {
			S s = factory.create(owner, v);
			s.table = this::state;
			return s;
		});
	}

	public Property<?> getProperty(String name) { return propertiesByName.get(name); }

	public interface Factory<O, S> {
		S create(O owner, Map<Property<?>, Comparable<?>> values);
	}

	public static class Builder<O, S extends StateHolder<O, S>> {
		private final O owner;
		private final Map<String, Property<?>> properties = new LinkedHashMap<>();

		public Builder(O owner) { this.owner = owner; }

		public Builder<O, S> add(Property<?>... props) {
			// A second property with the same name silently replaces the first here, where the
			// game's builder throws.
			for (Property<?> p : props) properties.put(p.getName(), p);
			return this;
		}

		public StateDefinition<O, S> create(Function<O, S> defaultState, Factory<O, S> factory) { return new StateDefinition<>(defaultState, owner, factory, properties); }
	}
}
