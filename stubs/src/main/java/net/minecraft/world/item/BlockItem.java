// Stand-in for Minecraft 1.21.1 (host): an item that places its block.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
	private final Block block;

	public BlockItem(Block block, Item.Properties properties) {
		super(properties);
		this.block = block;
		BY_BLOCK.putIfAbsent(block, this); // the game does this when the item is registered
	}

	@Override
	public InteractionResult useOn(UseOnContext context) { return place(new BlockPlaceContext(context)); }

	/** Places the block's placement state if it can survive there; uses up one item unless creative. */
	public InteractionResult place(BlockPlaceContext ctx) {
		BlockPos pos = ctx.getClickedPos();
		Level level = ctx.getLevel();
		BlockState state = ctx.canPlace() ? block.getStateForPlacement(ctx) : null;
		if (state == null || !state.canSurvive(level, pos) || !level.setBlock(pos, state, 11)) return InteractionResult.FAIL;
		BlockState placed = level.getBlockState(pos);
		if (placed.is(block)) block.setPlacedBy(level, pos, placed, ctx.getPlayer(), ctx.getItemInHand());
		ctx.getItemInHand().consume(1, ctx.getPlayer());
		return InteractionResult.sidedSuccess(level.isClientSide);
	}

	@Override
	public String getDescriptionId() { return block.getDescriptionId(); }

	public Block getBlock() { return block; }
}
