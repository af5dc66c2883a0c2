// Stand-in for Minecraft 1.21.1 (host): 16x16x16 section coordinates.
package net.minecraft.core;

import net.minecraft.world.level.ChunkPos;

public class SectionPos extends Vec3i {
	private SectionPos(int x, int y, int z) { super(x, y, z); }

	public static SectionPos of(int x, int y, int z) { return new SectionPos(x, y, z); }

	public static SectionPos of(BlockPos pos) { return new SectionPos(blockToSectionCoord(pos.getX()), blockToSectionCoord(pos.getY()), blockToSectionCoord(pos.getZ())); }

	public static SectionPos of(ChunkPos pos, int y) { return new SectionPos(pos.x, y, pos.z); }

	public static int blockToSectionCoord(int block) { return block >> 4; }

	public static int blockToSectionCoord(double block) { return (int) Math.floor(block) >> 4; }

	public static int sectionRelative(int block) { return block & 15; }

	public static int sectionToBlockCoord(int section) { return section << 4; }

	public static int sectionToBlockCoord(int section, int offset) { return (section << 4) + offset; }

	public int x() { return getX(); }

	public int y() { return getY(); }

	public int z() { return getZ(); }

	public int minBlockX() { return sectionToBlockCoord(getX()); }

	public int minBlockY() { return sectionToBlockCoord(getY()); }

	public int minBlockZ() { return sectionToBlockCoord(getZ()); }

	public BlockPos origin() { return new BlockPos(minBlockX(), minBlockY(), minBlockZ()); }

	public ChunkPos chunk() { return new ChunkPos(getX(), getZ()); }
}
