// Stand-in for Minecraft 1.21.1 (host): a block shape, kept here as a list of boxes.
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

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

	@Override public String toString() { return "VoxelShape" + boxes; }
}
