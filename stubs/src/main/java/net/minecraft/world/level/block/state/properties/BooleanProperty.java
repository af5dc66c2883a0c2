// Stand-in for Minecraft 1.21.1 (host): true/false block state property.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

public class BooleanProperty extends Property<Boolean> {
	protected BooleanProperty(String name) { super(name); }

	public static BooleanProperty create(String name) { return new BooleanProperty(name); }

	@Override public Collection<Boolean> getPossibleValues() { return List.of(true, false); }
	@Override public String getName(Boolean value) { return value.toString(); }
	@Override public Optional<Boolean> getValue(String name) { return Optional.of(name.equals("true")).filter(v -> v || name.equals("false")); }
}
