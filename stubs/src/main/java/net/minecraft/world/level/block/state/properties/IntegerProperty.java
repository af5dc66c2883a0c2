// Stand-in for Minecraft 1.21.1 (host): integer range block state property.
package net.minecraft.world.level.block.state.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

public class IntegerProperty extends Property<Integer> {
	private final List<Integer> values = new ArrayList<>();
	public final int min, max;

	protected IntegerProperty(String name, int min, int max) {
		super(name, Integer.class);
		this.min = min;
		this.max = max;
		for (int i = min; i <= max; i++) values.add(i);
	}

	public static IntegerProperty create(String name, int min, int max) { return new IntegerProperty(name, min, max); }

	@Override public Collection<Integer> getPossibleValues() { return values; }
	@Override public String getName(Integer value) { return value.toString(); }
	@Override public Optional<Integer> getValue(String name) {
		try {
			int v = Integer.parseInt(name);
			return v >= min && v <= max ? Optional.of(v) : Optional.empty();
		} catch (NumberFormatException e) { return Optional.empty(); }
	}
}
