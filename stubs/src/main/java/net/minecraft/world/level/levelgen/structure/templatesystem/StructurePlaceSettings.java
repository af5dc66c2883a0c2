// Stand-in for Minecraft 1.21.1 (host): how a structure template is placed.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;

public class StructurePlaceSettings {
	private Mirror mirror = Mirror.NONE;
	private Rotation rotation = Rotation.NONE;

	public StructurePlaceSettings setMirror(Mirror mirror) { this.mirror = mirror; return this; }
	public StructurePlaceSettings setRotation(Rotation rotation) { this.rotation = rotation; return this; }
	public Mirror getMirror() { return mirror; }
	public Rotation getRotation() { return rotation; }
}
