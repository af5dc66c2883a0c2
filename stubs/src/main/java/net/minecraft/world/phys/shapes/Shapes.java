// Stand-in for Minecraft 1.21.1 (host): making and joining block shapes.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import net.minecraft.world.phys.AABB;

public final class Shapes {
	private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));
	private static final VoxelShape EMPTY = new VoxelShape(List.of());
	public static final VoxelShape INFINITY = box(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);

	private Shapes() {
	}

	public static VoxelShape empty() { return EMPTY; }

	public static VoxelShape block() { return BLOCK; }

	public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
		if (x1 > x2 || y1 > y2 || z1 > z2) throw new IllegalArgumentException("The min values need to be smaller or equals to the max values");
		return create(x1, y1, z1, x2, y2, z2);
	}

	public static VoxelShape create(double x1, double y1, double z1, double x2, double y2, double z2) {
		if (x2 - x1 < 1.0E-7 || y2 - y1 < 1.0E-7 || z2 - z1 < 1.0E-7) return EMPTY;
		if (x1 == 0 && y1 == 0 && z1 == 0 && x2 == 1 && y2 == 1 && z2 == 1) return BLOCK;
		return new VoxelShape(List.of(new AABB(x1, y1, z1, x2, y2, z2)));
	}

	public static VoxelShape create(AABB b) { return create(b.minX, b.minY, b.minZ, b.maxX, b.maxY, b.maxZ); }

	public static VoxelShape or(VoxelShape a, VoxelShape b) { return join(a, b, BooleanOp.OR); }

	public static VoxelShape or(VoxelShape a, VoxelShape... others) {
		VoxelShape r = a;
		for (VoxelShape s : others) r = or(r, s);
		return r;
	}

	public static VoxelShape join(VoxelShape a, VoxelShape b, BooleanOp op) { return joinUnoptimized(a, b, op); }

	// Exact join on the grid of all box edges of both shapes; cells are merged into runs along x.
	public static VoxelShape joinUnoptimized(VoxelShape a, VoxelShape b, BooleanOp op) {
		if (op.apply(false, false)) throw new IllegalArgumentException("Operation would produce an infinite shape");
		TreeSet<Double> xs = new TreeSet<>(), ys = new TreeSet<>(), zs = new TreeSet<>();
		for (VoxelShape s : List.of(a, b))
			for (AABB box : s.boxes) {
				xs.add(box.minX);
				xs.add(box.maxX);
				ys.add(box.minY);
				ys.add(box.maxY);
				zs.add(box.minZ);
				zs.add(box.maxZ);
			}
		Double[] x = xs.toArray(new Double[0]), y = ys.toArray(new Double[0]), z = zs.toArray(new Double[0]);
		List<AABB> out = new ArrayList<>();
		for (int k = 0; k + 1 < z.length; k++)
			for (int j = 0; j + 1 < y.length; j++) {
				int start = -1;
				for (int i = 0; i + 1 <= x.length; i++) {
					boolean in = false;
					if (i + 1 < x.length) {
						double cx = (x[i] + x[i + 1]) / 2, cy = (y[j] + y[j + 1]) / 2, cz = (z[k] + z[k + 1]) / 2;
						in = op.apply(contains(a, cx, cy, cz), contains(b, cx, cy, cz));
					}
					if (in && start < 0) start = i;
					if (!in && start >= 0) {
						out.add(new AABB(x[start], y[j], z[k], x[i], y[j + 1], z[k + 1]));
						start = -1;
					}
				}
			}
		for (boolean merged = true; merged; ) {
			merged = false;
			for (int i = 0; i < out.size() && !merged; i++)
				for (int j = i + 1; j < out.size() && !merged; j++) {
					AABB m = merge(out.get(i), out.get(j));
					if (m != null) {
						out.set(i, m);
						out.remove(j);
						merged = true;
					}
				}
		}
		return out.isEmpty() ? EMPTY : out.size() == 1 ? create(out.getFirst()) : new VoxelShape(out);
	}

	// Two boxes that share the extent on two axes and touch on the third form one box.
	private static AABB merge(AABB a, AABB b) {
		boolean x = a.minX == b.minX && a.maxX == b.maxX, y = a.minY == b.minY && a.maxY == b.maxY, z = a.minZ == b.minZ && a.maxZ == b.maxZ;
		if (y && z && (a.maxX == b.minX || b.maxX == a.minX) || x && z && (a.maxY == b.minY || b.maxY == a.minY) || x && y && (a.maxZ == b.minZ || b.maxZ == a.minZ))
			return new AABB(Math.min(a.minX, b.minX), Math.min(a.minY, b.minY), Math.min(a.minZ, b.minZ), Math.max(a.maxX, b.maxX), Math.max(a.maxY, b.maxY), Math.max(a.maxZ, b.maxZ));
		return null;
	}

	private static boolean contains(VoxelShape s, double x, double y, double z) {
		for (AABB b : s.boxes) if (b.contains(x, y, z)) return true;
		return false;
	}
}
