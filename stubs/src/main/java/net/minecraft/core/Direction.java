// Stand-in for Minecraft 1.21.1 (host): the six block faces / directions.
package net.minecraft.core;

import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
	DOWN(Axis.Y, 0, -1, 0), UP(Axis.Y, 0, 1, 0), NORTH(Axis.Z, 0, 0, -1), SOUTH(Axis.Z, 0, 0, 1), WEST(Axis.X, -1, 0, 0), EAST(Axis.X, 1, 0, 0);

	private final Axis axis;
	private final int dx, dy, dz;

	Direction(Axis axis, int dx, int dy, int dz) { this.axis = axis; this.dx = dx; this.dy = dy; this.dz = dz; }
	public Direction getOpposite() { return values()[ordinal() ^ 1]; }
	public int getStepX() { return dx; }
	public int getStepY() { return dy; }
	public int getStepZ() { return dz; }
	public String getName() { return getSerializedName(); }
	public Axis getAxis() { return axis; }
	@Override public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
	@Override public String toString() { return getSerializedName(); }

	// Horizontal directions in clockwise order, indexed by their 2-D data value (south = 0, yaw 0).
	private static final Direction[] HORIZONTAL = {SOUTH, WEST, NORTH, EAST};

	private int data2d() {
		for (int i = 0; i < 4; i++) if (HORIZONTAL[i] == this) return i;
		throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
	}

	public Direction getClockWise() { return HORIZONTAL[(data2d() + 1) & 3]; }
	public Direction getCounterClockWise() { return HORIZONTAL[(data2d() + 3) & 3]; }
	public static Direction fromYRot(double yRot) { return HORIZONTAL[(int) Math.floor(yRot / 90.0 + 0.5) & 3]; }
	/**
	 * This throws for UP and DOWN here, while Minecraft gives 270 for them from their 2-D value of
	 * -1 masked with 3.
	 */
	public float toYRot() { return data2d() * 90f; }

	public static Direction getNearest(double x, double y, double z) {
		Direction best = NORTH;
		double max = Float.MIN_VALUE;
		for (Direction d : values()) {
			double dot = x * d.dx + y * d.dy + z * d.dz;
			if (dot > max) { max = dot; best = d; }
		}
		return best;
	}

	public enum Axis {
		X, Y, Z;

		public static final Axis[] VALUES = values();
		public int choose(int x, int y, int z) { return this == X ? x : this == Y ? y : z; }
		public double choose(double x, double y, double z) { return this == X ? x : this == Y ? y : z; }
	}
}
