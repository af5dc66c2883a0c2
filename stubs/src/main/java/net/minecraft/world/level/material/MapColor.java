// Stand-in for Minecraft 1.21.1 (host): map colours of blocks.
package net.minecraft.world.level.material;

public final class MapColor {
	public static final MapColor NONE = new MapColor(0), GRASS = new MapColor(8368696), SAND = new MapColor(16247203),
			WOOL = new MapColor(13092807), FIRE = new MapColor(16711680), METAL = new MapColor(10987431), PLANT = new MapColor(31744),
			CLAY = new MapColor(10791096), DIRT = new MapColor(9923917), STONE = new MapColor(7368816),
			WOOD = new MapColor(9402184), COLOR_ORANGE = new MapColor(14188339), COLOR_GRAY = new MapColor(5000268),
			COLOR_PURPLE = new MapColor(8339378), COLOR_BLACK = new MapColor(1644825);
	public final int col;

	private MapColor(int col) { this.col = col; }
}
