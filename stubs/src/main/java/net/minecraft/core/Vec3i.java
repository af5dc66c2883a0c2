// Stand-in for Minecraft 1.21.1 (host): integer vector.
package net.minecraft.core;

public class Vec3i implements Comparable<Vec3i> {
	public static final Vec3i ZERO = new Vec3i(0, 0, 0);
	int x, y, z;

	public Vec3i(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }
	public int getX() { return x; }
	public int getY() { return y; }
	public int getZ() { return z; }
	public int get(Direction.Axis axis) { return axis.choose(x, y, z); }

	/**
	 * Subtracts in int, then widens; the game widens first, so they differ only past int range.
	 */
	public double distSqr(Vec3i v) {
		double dx = x - v.x, dy = y - v.y, dz = z - v.z;
		return dx * dx + dy * dy + dz * dz;
	}

	@Override public boolean equals(Object o) { return this == o || o instanceof Vec3i v && x == v.x && y == v.y && z == v.z; }
	@Override public int hashCode() { return (y + z * 31) * 31 + x; }
	@Override public int compareTo(Vec3i o) { return y != o.y ? y - o.y : z != o.z ? z - o.z : x - o.x; }
	@Override public String toString() { return getClass().getSimpleName() + "{x=" + x + ", y=" + y + ", z=" + z + "}"; }
}
