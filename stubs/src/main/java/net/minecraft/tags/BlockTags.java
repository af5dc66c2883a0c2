// Stand-in for Minecraft 1.21.1 (host): vanilla block tag keys (contents come from the data packs).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/**
 * Only twelve vanilla block tag keys exist here; the game's class defines many more.
 */
public final class BlockTags {
	public static final TagKey<Block> LOGS = create("logs");
	public static final TagKey<Block> LEAVES = create("leaves");
	public static final TagKey<Block> SAPLINGS = create("saplings");
	public static final TagKey<Block> FLOWERS = create("flowers");
	public static final TagKey<Block> SAND = create("sand");
	public static final TagKey<Block> DIRT = create("dirt");
	public static final TagKey<Block> BASE_STONE_OVERWORLD = create("base_stone_overworld");
	public static final TagKey<Block> COAL_ORES = create("coal_ores");
	public static final TagKey<Block> IRON_ORES = create("iron_ores");
	public static final TagKey<Block> MINEABLE_WITH_PICKAXE = create("mineable/pickaxe");
	public static final TagKey<Block> MINEABLE_WITH_SHOVEL = create("mineable/shovel");
	public static final TagKey<Block> DEAD_BUSH_MAY_PLACE_ON = create("dead_bush_may_place_on");

	private static TagKey<Block> create(String name) { return TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace(name)); }
}
