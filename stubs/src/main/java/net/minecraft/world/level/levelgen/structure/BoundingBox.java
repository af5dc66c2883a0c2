// Stand-in for Minecraft 1.21.1 (host): an inclusive block box.
package net.minecraft.world.level.levelgen.structure;

public class BoundingBox {
	private final int minX, minY, minZ, maxX, maxY, maxZ;

	public BoundingBox(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
		// Inverted bounds are ordered silently here; the game also logs them.
		this.minX = Math.min(minX, maxX); this.minY = Math.min(minY, maxY); this.minZ = Math.min(minZ, maxZ);
		this.maxX = Math.max(minX, maxX); this.maxY = Math.max(minY, maxY); this.maxZ = Math.max(minZ, maxZ);
	}

	public int minX() { return minX; }
	public int minY() { return minY; }
	public int minZ() { return minZ; }
	public int maxX() { return maxX; }
	public int maxY() { return maxY; }
	public int maxZ() { return maxZ; }
}
