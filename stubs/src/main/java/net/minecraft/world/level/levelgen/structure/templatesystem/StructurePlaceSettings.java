// Stand-in for Minecraft 1.21.1 (host): how a structure template is placed.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;

public class StructurePlaceSettings {
	private Mirror mirror = Mirror.NONE;
	private Rotation rotation = Rotation.NONE;
	private BlockPos rotationPivot = BlockPos.ZERO;
	private boolean ignoreEntities;

	public StructurePlaceSettings setMirror(Mirror mirror) { this.mirror = mirror; return this; }
	public StructurePlaceSettings setRotation(Rotation rotation) { this.rotation = rotation; return this; }
	public StructurePlaceSettings setRotationPivot(BlockPos pivot) { this.rotationPivot = pivot; return this; }
	public StructurePlaceSettings setIgnoreEntities(boolean ignore) { this.ignoreEntities = ignore; return this; }
	public Mirror getMirror() { return mirror; }
	public Rotation getRotation() { return rotation; }
	public BlockPos getRotationPivot() { return rotationPivot; }
	public boolean isIgnoreEntities() { return ignoreEntities; }
}
