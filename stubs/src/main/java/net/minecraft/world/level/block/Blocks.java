// Stand-in for Minecraft 1.21.1 (host): the vanilla blocks the mod, its data and tests use.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;

public class Blocks {
	public static final Block AIR = register("air", new AirBlock(Properties.of().replaceable().noCollission().noLootTable().air()));
	public static final Block STONE = register("stone", new Block(Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(1.5F, 6.0F)));
	public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of().mapColor(MapColor.GRASS).strength(0.6F).sound(SoundType.GRASS)));
	public static final Block DIRT = register("dirt", new Block(Properties.of().mapColor(MapColor.DIRT).strength(0.5F).sound(SoundType.GRAVEL)));
	public static final Block COBBLESTONE = register("cobblestone", new Block(Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(2.0F, 6.0F)));
	public static final Block OAK_PLANKS = register("oak_planks", new Block(Properties.of().mapColor(MapColor.WOOD).strength(2.0F, 3.0F).sound(SoundType.WOOD)));
	public static final Block BEDROCK = register("bedrock", new Block(Properties.of().mapColor(MapColor.STONE).strength(-1.0F, 3600000.0F).noLootTable()));
	public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, Properties.of().mapColor(MapColor.WATER).replaceable().noCollission().strength(100.0F).noLootTable().liquid()));
	public static final Block LAVA = register("lava", new LiquidBlock(Fluids.LAVA, Properties.of().mapColor(MapColor.FIRE).replaceable().noCollission().strength(100.0F).lightLevel(s -> 15).noLootTable().liquid()));
	public static final Block SAND = register("sand", new Block(Properties.of().mapColor(MapColor.SAND).strength(0.5F).sound(SoundType.SAND)));
	public static final Block GRAVEL = register("gravel", new Block(Properties.of().mapColor(MapColor.STONE).strength(0.6F).sound(SoundType.GRAVEL)));
	public static final Block SANDSTONE = register("sandstone", new Block(Properties.of().mapColor(MapColor.SAND).requiresCorrectToolForDrops().strength(0.8F)));
	public static final Block RED_SANDSTONE = register("red_sandstone", new Block(Properties.of().mapColor(MapColor.COLOR_ORANGE).requiresCorrectToolForDrops().strength(0.8F)));
	public static final Block COBWEB = register("cobweb", new Block(Properties.of().mapColor(MapColor.WOOL).sound(SoundType.COBWEB).noCollission().requiresCorrectToolForDrops().strength(4.0F)));
	public static final Block SHORT_GRASS = register("short_grass", new Block(plant(MapColor.PLANT).replaceable()));
	public static final Block FERN = register("fern", new Block(plant(MapColor.PLANT).replaceable()));
	public static final Block DEAD_BUSH = register("dead_bush", new Block(plant(MapColor.WOOD).replaceable()));
	public static final Block GRAY_WOOL = register("gray_wool", new Block(Properties.of().mapColor(MapColor.COLOR_GRAY).strength(0.8F).sound(SoundType.WOOL)));
	public static final Block POPPY = register("poppy", new Block(plant(MapColor.PLANT)));
	public static final Block IRON_BLOCK = register("iron_block", new Block(Properties.of().mapColor(MapColor.METAL).requiresCorrectToolForDrops().strength(5.0F, 6.0F).sound(SoundType.METAL)));
	public static final Block OBSIDIAN = register("obsidian", new Block(Properties.of().mapColor(MapColor.COLOR_BLACK).requiresCorrectToolForDrops().strength(50.0F, 1200.0F)));
	public static final Block FIRE = register("fire", new FireBlock(Properties.of().mapColor(MapColor.FIRE).replaceable().noCollission().instabreak().lightLevel(s -> 15).noLootTable()));
	public static final Block CHEST = register("chest", new ChestBlock(Properties.of().mapColor(MapColor.WOOD).strength(2.5F).sound(SoundType.WOOD)));
	public static final Block FURNACE = register("furnace", new FurnaceBlock(Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(3.5F).lightLevel(s -> s.getValue(FurnaceBlock.LIT) ? 13 : 0)));
	public static final Block TALL_GRASS = register("tall_grass", new Block(plant(MapColor.PLANT).replaceable()));
	public static final Block CLAY = register("clay", new Block(Properties.of().mapColor(MapColor.CLAY).strength(0.6F).sound(SoundType.GRAVEL)));

	public static final Block COARSE_DIRT = register("coarse_dirt", new Block(Properties.of().mapColor(MapColor.DIRT).strength(0.5F).sound(SoundType.GRAVEL)));
	public static final Block PODZOL = register("podzol", new Block(Properties.of().mapColor(MapColor.DIRT).strength(0.5F).sound(SoundType.GRAVEL)));
	public static final Block FARMLAND = register("farmland", new Block(Properties.of().mapColor(MapColor.DIRT).strength(0.6F).sound(SoundType.GRAVEL)));
	public static final Block GLASS = register("glass", new Block(Properties.of().strength(0.3F).noOcclusion()));
	public static final Block TORCH = register("torch", new Block(Properties.of().noCollission().instabreak().lightLevel(s -> 14).sound(SoundType.WOOD)));
	public static final Block BASALT = register("basalt", new Block(Properties.of().mapColor(MapColor.COLOR_BLACK).requiresCorrectToolForDrops().strength(1.25F, 4.2F)));

	private static BlockBehaviour.Properties plant(MapColor color) {
		return Properties.of().mapColor(color).noCollission().instabreak().sound(SoundType.GRASS);
	}

	public static Block register(String key, Block block) {
		return Registry.register(BuiltInRegistries.BLOCK, key, block);
	}
}
