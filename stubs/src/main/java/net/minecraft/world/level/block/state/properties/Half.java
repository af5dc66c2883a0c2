// Stand-in for Minecraft 1.21.1 (host): upper/lower half of stairs.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.StringRepresentable;

public enum Half implements StringRepresentable {
	TOP, BOTTOM;

	@Override public String getSerializedName() { return name().toLowerCase(); }
}
