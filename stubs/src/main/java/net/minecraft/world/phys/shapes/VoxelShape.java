// Stand-in for Minecraft 1.21.1 (host): a block shape, kept here as a list of boxes.
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class VoxelShape {
	final List<AABB> boxes;

	VoxelShape(List<AABB> boxes) { this.boxes = List.copyOf(boxes); }

	public boolean isEmpty() { return boxes.isEmpty(); }

	public double min(Direction.Axis axis) { return boxes.stream().mapToDouble(b -> b.min(axis)).min().orElse(Double.POSITIVE_INFINITY); }

	public double max(Direction.Axis axis) { return boxes.stream().mapToDouble(b -> b.max(axis)).max().orElse(Double.NEGATIVE_INFINITY); }

	public AABB bounds() {
		if (isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
		return new AABB(min(Direction.Axis.X), min(Direction.Axis.Y), min(Direction.Axis.Z), max(Direction.Axis.X), max(Direction.Axis.Y), max(Direction.Axis.Z));
	}

	public List<AABB> toAabbs() { return boxes; }

	public VoxelShape move(double x, double y, double z) { return isEmpty() ? this : new VoxelShape(boxes.stream().map(b -> b.move(x, y, z)).toList()); }

	public BlockHitResult clip(Vec3 from, Vec3 to, BlockPos pos) {
		if (isEmpty()) return null;
		Vec3 d = to.subtract(from);
		if (d.lengthSqr() < 1.0E-7) return null;
		BlockHitResult best = null;
		double bestDist = Double.MAX_VALUE;
		for (AABB b : boxes) {
			AABB box = b.move(pos);
			if (box.contains(from)) return new BlockHitResult(from, Direction.getNearest(d.x, d.y, d.z).getOpposite(), pos, true);
			var hit = box.clip(from, to);
			if (hit.isPresent() && hit.get().distanceToSqr(from) < bestDist) {
				Vec3 h = hit.get();
				bestDist = h.distanceToSqr(from);
				Direction face = h.x == box.minX ? Direction.WEST : h.x == box.maxX ? Direction.EAST : h.y == box.minY ? Direction.DOWN
						: h.y == box.maxY ? Direction.UP : h.z == box.minZ ? Direction.NORTH : Direction.SOUTH;
				best = new BlockHitResult(h, face, pos, false);
			}
		}
		return best;
	}

	@Override public String toString() { return "VoxelShape" + boxes; }
}
