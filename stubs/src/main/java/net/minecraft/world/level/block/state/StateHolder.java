// Stand-in for Minecraft 1.21.1 (host): a state with property values, linked to its sibling states.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.world.level.block.state.properties.Property;

public abstract class StateHolder<O, S> {
	protected final O owner;
	private final Map<Property<?>, Comparable<?>> values;
	Map<Map<Property<?>, Comparable<?>>, S> table; // the owner's full state table, shared

	protected StateHolder(O owner, Map<Property<?>, Comparable<?>> values) {
		this.owner = owner;
		this.values = values;
	}

	public <T extends Comparable<T>> T getValue(Property<T> property) {
		Comparable<?> v = values.get(property);
		if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
		return property.getValueClass().cast(v);
	}

	public <T extends Comparable<T>, V extends T> S setValue(Property<T> property, V value) {
		if (!values.containsKey(property))
			throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
		if (!property.getPossibleValues().contains(value))
			throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner);
		Map<Property<?>, Comparable<?>> next = new LinkedHashMap<>(values);
		next.put(property, value);
		return table.get(next);
	}

	public <T extends Comparable<T>> S cycle(Property<T> property) {
		var list = property.getPossibleValues().stream().toList();
		return setValue(property, list.get((list.indexOf(getValue(property)) + 1) % list.size()));
	}

	public Map<Property<?>, Comparable<?>> getValues() { return values; }

	@Override
	public String toString() {
		if (values.isEmpty()) return String.valueOf(owner);
		return owner + "[" + values.entrySet().stream().map(e -> e.getKey().getName() + "=" + name(e.getKey(), e.getValue()))
				.collect(Collectors.joining(",")) + "]";
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static String name(Property p, Comparable v) { return p.getName(v); }
}
