// Stand-in for Minecraft 1.21.1 (host): the vanilla items the mod, its data and its tests name.
package net.minecraft.world.item;

import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class Items {
	public static final Item AIR = registerItem("air", new Item(new Item.Properties()));
	public static final Item STONE = registerBlock(Blocks.STONE);
	public static final Item GRASS_BLOCK = registerBlock(Blocks.GRASS_BLOCK);
	public static final Item DIRT = registerBlock(Blocks.DIRT);
	public static final Item COBBLESTONE = registerBlock(Blocks.COBBLESTONE);
	public static final Item OAK_PLANKS = registerBlock(Blocks.OAK_PLANKS);
	public static final Item BEDROCK = registerBlock(Blocks.BEDROCK);
	public static final Item SAND = registerBlock(Blocks.SAND);
	public static final Item RED_SANDSTONE = registerBlock(Blocks.RED_SANDSTONE);
	public static final Item GRAVEL = registerBlock(Blocks.GRAVEL);
	public static final Item SANDSTONE = registerBlock(Blocks.SANDSTONE);
	public static final Item COBWEB = registerBlock(Blocks.COBWEB);
	public static final Item SHORT_GRASS = registerBlock(Blocks.SHORT_GRASS);
	public static final Item FERN = registerBlock(Blocks.FERN);
	public static final Item DEAD_BUSH = registerBlock(Blocks.DEAD_BUSH);
	public static final Item GRAY_WOOL = registerBlock(Blocks.GRAY_WOOL);
	public static final Item POPPY = registerBlock(Blocks.POPPY);
	public static final Item IRON_BLOCK = registerBlock(Blocks.IRON_BLOCK);
	public static final Item OBSIDIAN = registerBlock(Blocks.OBSIDIAN);
	public static final Item CHEST = registerBlock(Blocks.CHEST);
	public static final Item FURNACE = registerBlock(Blocks.FURNACE);
	public static final Item CLAY = registerBlock(Blocks.CLAY);
	public static final Item TALL_GRASS = registerBlock(Blocks.TALL_GRASS);
	public static final Item COARSE_DIRT = registerBlock(Blocks.COARSE_DIRT);
	public static final Item PODZOL = registerBlock(Blocks.PODZOL);
	public static final Item FARMLAND = registerBlock(Blocks.FARMLAND);
	public static final Item GLASS = registerBlock(Blocks.GLASS);
	public static final Item TORCH = registerBlock(Blocks.TORCH);
	public static final Item BASALT = registerBlock(Blocks.BASALT);
	public static final Item STONE_PICKAXE = registerItem("stone_pickaxe", new PickaxeItem(Tiers.STONE, new Item.Properties()));
	public static final Item IRON_SHOVEL = registerItem("iron_shovel", new ShovelItem(Tiers.IRON, new Item.Properties()));
	public static final Item COAL = registerItem("coal", new Item(new Item.Properties()));
	public static final Item RAW_IRON = registerItem("raw_iron", new Item(new Item.Properties()));
	public static final Item RAW_COPPER = registerItem("raw_copper", new Item(new Item.Properties()));
	public static final Item DIAMOND = registerItem("diamond", new Item(new Item.Properties()));
	public static final Item EMERALD = registerItem("emerald", new Item(new Item.Properties()));
	public static final Item IRON_INGOT = registerItem("iron_ingot", new Item(new Item.Properties()));
	public static final Item COPPER_INGOT = registerItem("copper_ingot", new Item(new Item.Properties()));
	public static final Item GOLD_INGOT = registerItem("gold_ingot", new Item(new Item.Properties()));
	public static final Item REDSTONE = registerItem("redstone", new Item(new Item.Properties()));

	/** Furnace burn times in ticks (the game reads these from its furnace-fuel data map). */
	private static final Map<Item, Integer> FUELS = Map.of(COAL, 1600, OAK_PLANKS, 300, CHEST, 300);

	static int burnTime(Item item) {
		return FUELS.getOrDefault(item, 0);
	}

	public static Item registerBlock(Block block) {
		return registerBlock(new BlockItem(block, new Item.Properties()));
	}

	public static Item registerBlock(BlockItem item) {
		return registerItem(BuiltInRegistries.BLOCK.getKey(item.getBlock()), item);
	}

	public static Item registerItem(String name, Item item) {
		return registerItem(ResourceLocation.withDefaultNamespace(name), item);
	}

	public static Item registerItem(ResourceLocation id, Item item) {
		return Registry.register(BuiltInRegistries.ITEM, id, item);
	}
}
