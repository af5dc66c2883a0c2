// Stand-in for Minecraft 1.21.1 (host): mirroring across a horizontal axis.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
	NONE, LEFT_RIGHT /* flips z */, FRONT_BACK /* flips x */;

	public Direction mirror(Direction dir) {
		if (this == FRONT_BACK && dir.getAxis() == Direction.Axis.X) return dir.getOpposite();
		if (this == LEFT_RIGHT && dir.getAxis() == Direction.Axis.Z) return dir.getOpposite();
		return dir;
	}

	public Rotation getRotation(Direction dir) {
		return mirror(dir) != dir ? Rotation.CLOCKWISE_180 : Rotation.NONE;
	}
}
