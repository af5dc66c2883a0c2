// Stand-in for Minecraft 1.21.1 (host): a state with property values, linked to its sibling states.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.world.level.block.state.properties.Property;

public abstract class StateHolder<O, S> {
	protected final O owner;
	private final Map<Property<?>, Comparable<?>> values;
	Function<Map<Property<?>, Comparable<?>>, S> table; // the owner's state for given values

	protected StateHolder(O owner, Map<Property<?>, Comparable<?>> values) {
		this.owner = owner;
		this.values = values;
	}

	@SuppressWarnings("unchecked")
	public <T extends Comparable<T>> T getValue(Property<T> property) {
		Comparable<?> v = values.get(property);
		if (v == null) throw new IllegalArgumentException(property + " not in " + owner);
		return (T) v;
	}

	public <T extends Comparable<T>, V extends T> S setValue(Property<T> property, V value) {
		if (!values.containsKey(property) || !property.getPossibleValues().contains(value))
			throw new IllegalArgumentException(property + "=" + value + " not in " + owner);
		Map<Property<?>, Comparable<?>> next = new LinkedHashMap<>(values);
		next.put(property, value);
		return table.apply(next);
	}

	public Map<Property<?>, Comparable<?>> getValues() { return values; }
	/**
	 * Writes the values in map form, e.g. {lit=true}, or {} when there are none; the game's state
	 * holder writes [lit=true], and nothing at all for a state without properties.
	 */
	@Override public String toString() { return owner + values.toString(); }
}
