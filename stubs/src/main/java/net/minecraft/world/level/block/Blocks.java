// Stand-in for Minecraft 1.21.1 (host): the vanilla blocks the mod, its data and tests use.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.MapColor;

public class Blocks {
	public static final Block AIR = b("air", Properties.of().replaceable().noCollission().noLootTable().air());
	/**
	 * Stone, cobblestone, iron block, obsidian, sandstone and basalt lack
	 * requiresCorrectToolForDrops here, though the game needs the right tool for their drops.
	 */
	public static final Block STONE = b("stone", MapColor.STONE, 1.5F, 6.0F);
	public static final Block GRASS_BLOCK = b("grass_block", MapColor.GRASS, 0.6F, 0.6F);
	public static final Block DIRT = b("dirt", MapColor.DIRT, 0.5F, 0.5F);
	public static final Block COBBLESTONE = b("cobblestone", MapColor.STONE, 2.0F, 6.0F);
	public static final Block OAK_PLANKS = b("oak_planks", MapColor.WOOD, 2.0F, 3.0F);
	public static final Block BEDROCK = b("bedrock", Properties.of().mapColor(MapColor.STONE).strength(-1.0F, 3600000.0F).noLootTable());
	/**
	 * Sand and gravel are plain blocks here and never fall, unlike the game.
	 */
	public static final Block SAND = b("sand", MapColor.SAND, 0.5F, 0.5F);
	public static final Block GRAVEL = b("gravel", MapColor.STONE, 0.6F, 0.6F);
	public static final Block SANDSTONE = b("sandstone", MapColor.SAND, 0.8F, 0.8F);
	public static final Block RED_SANDSTONE = b("red_sandstone", MapColor.COLOR_ORANGE, 0.8F, 0.8F);
	public static final Block COBWEB = b("cobweb", Properties.of().mapColor(MapColor.WOOL).noCollission().strength(4.0F));
	/**
	 * These plants, the poppy and the torch have no ground check here, so they stand anywhere,
	 * unlike the game.
	 */
	public static final Block SHORT_GRASS = b("short_grass", plant(MapColor.PLANT).replaceable());
	public static final Block FERN = b("fern", plant(MapColor.PLANT).replaceable());
	public static final Block DEAD_BUSH = register("dead_bush", new DeadBushBlock(plant(MapColor.WOOD).replaceable()));
	public static final Block GRAY_WOOL = b("gray_wool", MapColor.COLOR_GRAY, 0.8F, 0.8F);
	public static final Block POPPY = b("poppy", plant(MapColor.PLANT));
	public static final Block IRON_BLOCK = b("iron_block", MapColor.METAL, 5.0F, 6.0F);
	public static final Block OBSIDIAN = b("obsidian", MapColor.COLOR_BLACK, 50.0F, 1200.0F);
	public static final Block FIRE = register("fire", new FireBlock(plant(MapColor.FIRE).replaceable().noLootTable()));
	public static final Block CHEST = register("chest", new ChestBlock(Properties.of().mapColor(MapColor.WOOD).strength(2.5F)));
	public static final Block FURNACE = register("furnace", new FurnaceBlock(Properties.of().mapColor(MapColor.STONE).strength(3.5F)));
	public static final Block TALL_GRASS = b("tall_grass", plant(MapColor.PLANT).replaceable());
	public static final Block CLAY = b("clay", MapColor.CLAY, 0.6F, 0.6F);
	public static final Block COARSE_DIRT = b("coarse_dirt", MapColor.DIRT, 0.5F, 0.5F);
	public static final Block PODZOL = b("podzol", MapColor.DIRT, 0.5F, 0.5F);
	public static final Block FARMLAND = b("farmland", MapColor.DIRT, 0.6F, 0.6F);
	public static final Block GLASS = b("glass", MapColor.NONE, 0.3F, 0.3F);
	public static final Block TORCH = b("torch", plant(MapColor.NONE));
	public static final Block BASALT = b("basalt", MapColor.COLOR_BLACK, 1.25F, 4.2F);

	private static Properties plant(MapColor color) { return Properties.of().mapColor(color).noCollission().strength(0.0F); }
	private static Block b(String key, MapColor color, float hardness, float resistance) { return b(key, Properties.of().mapColor(color).strength(hardness, resistance)); }
	private static Block b(String key, Properties properties) { return register(key, new Block(properties)); }
	public static Block register(String key, Block block) { return Registry.register(BuiltInRegistries.BLOCK, key, block); }
}
