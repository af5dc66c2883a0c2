// Stand-in for Minecraft 1.21.1 (host): 16x16x16 section coordinates (only the coordinate helpers are used).
package net.minecraft.core;

public class SectionPos extends Vec3i {
	private SectionPos(int x, int y, int z) { super(x, y, z); }
	public static int blockToSectionCoord(int block) { return block >> 4; }
	public static int sectionToBlockCoord(int section) { return section << 4; }
	public static int sectionToBlockCoord(int section, int offset) { return (section << 4) + offset; }
}
