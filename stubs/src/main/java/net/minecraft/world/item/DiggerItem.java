// Stand-in for Minecraft 1.21.1 (host): a tool that mines the blocks of one tag at its material's speed.
package net.minecraft.world.item;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class DiggerItem extends TieredItem {
	private final TagKey<Block> blocks;

	public DiggerItem(Tier tier, TagKey<Block> blocks, Item.Properties properties) {
		super(tier, properties);
		this.blocks = blocks;
	}

	@Override
	public float getDestroySpeed(ItemStack stack, BlockState state) {
		return state.is(blocks) ? getTier().getSpeed() : 1.0F;
	}
}
