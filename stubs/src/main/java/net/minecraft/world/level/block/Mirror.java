// Stand-in for Minecraft 1.21.1 (host): mirroring across a horizontal axis.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
	NONE, LEFT_RIGHT /* flips z */, FRONT_BACK /* flips x */;

	public Rotation getRotation(Direction dir) {
		return dir.getAxis() == (this == FRONT_BACK ? Direction.Axis.X : this == LEFT_RIGHT ? Direction.Axis.Z : null) ? Rotation.CLOCKWISE_180 : Rotation.NONE;
	}
}
