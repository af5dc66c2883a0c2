// Stand-in for Minecraft 1.21.1 (host): enum-valued block state property.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import net.minecraft.util.StringRepresentable;

public class EnumProperty<T extends Enum<T> & StringRepresentable> extends Property<T> {
	private final List<T> values;

	protected EnumProperty(String name, List<T> values) {
		super(name);
		// Duplicate serialized names are not rejected here, unlike the game, which throws.
		this.values = values;
	}

	public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> create(String name, Class<T> clazz) {
		return new EnumProperty<>(name, List.of(clazz.getEnumConstants()));
	}

	@Override public Collection<T> getPossibleValues() { return values; }
	@Override public String getName(T value) { return value.getSerializedName(); }
	@Override public Optional<T> getValue(String name) { return values.stream().filter(v -> v.getSerializedName().equals(name)).findFirst(); }
}
