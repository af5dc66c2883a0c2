// Stand-in for Minecraft 1.21.1 (host): axis-aligned bounding box.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class AABB {
	public final double minX, minY, minZ, maxX, maxY, maxZ;

	public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
		minX = Math.min(x1, x2);
		minY = Math.min(y1, y2);
		minZ = Math.min(z1, z2);
		maxX = Math.max(x1, x2);
		maxY = Math.max(y1, y2);
		maxZ = Math.max(z1, z2);
	}

	public AABB(BlockPos pos) { this(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1); }
	public AABB(Vec3 a, Vec3 b) { this(a.x, a.y, a.z, b.x, b.y, b.z); }
	public double min(Direction.Axis axis) { return axis.choose(minX, minY, minZ); }
	public double max(Direction.Axis axis) { return axis.choose(maxX, maxY, maxZ); }

	public AABB expandTowards(double x, double y, double z) {
		return new AABB(x < 0 ? minX + x : minX, y < 0 ? minY + y : minY, z < 0 ? minZ + z : minZ, x > 0 ? maxX + x : maxX, y > 0 ? maxY + y : maxY, z > 0 ? maxZ + z : maxZ);
	}

	public AABB inflate(double x, double y, double z) { return new AABB(minX - x, minY - y, minZ - z, maxX + x, maxY + y, maxZ + z); }
	public AABB inflate(double v) { return inflate(v, v, v); }
	public AABB move(double x, double y, double z) { return new AABB(minX + x, minY + y, minZ + z, maxX + x, maxY + y, maxZ + z); }
	public AABB move(BlockPos p) { return move(p.getX(), p.getY(), p.getZ()); }
	public boolean intersects(AABB o) { return minX < o.maxX && maxX > o.minX && minY < o.maxY && maxY > o.minY && minZ < o.maxZ && maxZ > o.minZ; }
	public boolean contains(Vec3 v) { return v.x >= minX && v.x < maxX && v.y >= minY && v.y < maxY && v.z >= minZ && v.z < maxZ; }
	public double getXsize() { return maxX - minX; }
	public double getYsize() { return maxY - minY; }
	public double getZsize() { return maxZ - minZ; }

	public double distanceToSqr(Vec3 v) {
		double dx = Math.max(Math.max(minX - v.x, v.x - maxX), 0), dy = Math.max(Math.max(minY - v.y, v.y - maxY), 0), dz = Math.max(Math.max(minZ - v.z, v.z - maxZ), 0);
		return dx * dx + dy * dy + dz * dz;
	}

	@Override public boolean equals(Object o) {
		return o instanceof AABB b && b.minX == minX && b.minY == minY && b.minZ == minZ && b.maxX == maxX && b.maxY == maxY && b.maxZ == maxZ;
	}

	@Override public int hashCode() { return java.util.Objects.hash(minX, minY, minZ, maxX, maxY, maxZ); }
	@Override public String toString() { return "AABB[" + minX + ", " + minY + ", " + minZ + "] -> [" + maxX + ", " + maxY + ", " + maxZ + "]"; }
}
