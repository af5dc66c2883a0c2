// Stand-in for Minecraft 1.21.1 (host): the vanilla items the mod, its data and its tests name.
package net.minecraft.world.item;

import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class Items {
	public static final Item AIR = registerItem("air", new Item(new Item.Properties()));
	public static final Item DIRT = registerBlock(Blocks.DIRT);
	public static final Item COBBLESTONE = registerBlock(Blocks.COBBLESTONE);
	public static final Item OAK_PLANKS = registerBlock(Blocks.OAK_PLANKS);
	public static final Item IRON_BLOCK = registerBlock(Blocks.IRON_BLOCK);
	public static final Item CHEST = registerBlock(Blocks.CHEST);
	public static final Item STONE_PICKAXE = registerItem("stone_pickaxe", tool(BlockTags.MINEABLE_WITH_PICKAXE, 131, 4.0F));
	public static final Item IRON_SHOVEL = registerItem("iron_shovel", tool(BlockTags.MINEABLE_WITH_SHOVEL, 250, 6.0F));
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

	static int burnTime(Item item) { return FUELS.getOrDefault(item, 0); }

	/** The game's pickaxe or shovel of a tier: worn by use, fast on the blocks of its tag and correct for their drops. */
	private static Item tool(TagKey<Block> blocks, int uses, float speed) {
		return new Item(new Item.Properties().durability(uses)) {
			@Override
			public float getDestroySpeed(ItemStack stack, BlockState state) { return state.is(blocks) ? speed : 1.0F; }

			// Correct for every block of the tag here; the game's tool tier also denies drops for
			// the blocks in its incorrect-for-tier tag, such as those a stone pickaxe cannot
			// harvest.
			@Override
			public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) { return state.is(blocks); }
		};
	}

	public static Item registerBlock(Block block) {
		return Registry.register(BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK.getKey(block), new BlockItem(block, new Item.Properties()));
	}

	public static Item registerItem(String name, Item item) { return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), item); }
}
