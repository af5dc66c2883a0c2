// Stand-in for Minecraft 1.21.1 (host): map colours of blocks.
package net.minecraft.world.level.material;

public final class MapColor {
	private static final MapColor[] MATERIAL_COLORS = new MapColor[64];
	public static final MapColor NONE = new MapColor(0, 0);
	public static final MapColor GRASS = new MapColor(1, 8368696);
	public static final MapColor SAND = new MapColor(2, 16247203);
	public static final MapColor WOOL = new MapColor(3, 13092807);
	public static final MapColor FIRE = new MapColor(4, 16711680);
	public static final MapColor METAL = new MapColor(6, 10987431);
	public static final MapColor PLANT = new MapColor(7, 31744);
	public static final MapColor CLAY = new MapColor(9, 10791096);
	public static final MapColor DIRT = new MapColor(10, 9923917);
	public static final MapColor STONE = new MapColor(11, 7368816);
	public static final MapColor WATER = new MapColor(12, 4210943);
	public static final MapColor WOOD = new MapColor(13, 9402184);
	public static final MapColor COLOR_ORANGE = new MapColor(15, 14188339);
	public static final MapColor COLOR_GRAY = new MapColor(21, 5000268);
	public static final MapColor COLOR_PURPLE = new MapColor(24, 8339378);
	public static final MapColor COLOR_BLACK = new MapColor(29, 1644825);

	public final int col;
	public final int id;

	private MapColor(int id, int col) {
		this.id = id;
		this.col = col;
		MATERIAL_COLORS[id] = this;
	}

	public static MapColor byId(int id) { return MATERIAL_COLORS[id] == null ? NONE : MATERIAL_COLORS[id]; }
}
