// Stand-in for Minecraft 1.21.1 (host): an item that places its block.
package net.minecraft.world.item;

import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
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
		// stand-in only: the registry callback that fills Item.BY_BLOCK happens here
		registerBlocks(BY_BLOCK, this);
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		return place(new BlockPlaceContext(context));
	}

	/** Places the block's placement state at the context's position and uses up one item unless creative. */
	public InteractionResult place(BlockPlaceContext context) {
		if (!context.canPlace()) return InteractionResult.FAIL;
		BlockPlaceContext ctx = updatePlacementContext(context);
		if (ctx == null) return InteractionResult.FAIL;
		BlockState state = getPlacementState(ctx);
		if (state == null || !placeBlock(ctx, state)) return InteractionResult.FAIL;
		BlockPos pos = ctx.getClickedPos();
		Level level = ctx.getLevel();
		Player player = ctx.getPlayer();
		ItemStack stack = ctx.getItemInHand();
		BlockState placed = level.getBlockState(pos);
		if (placed.is(state.getBlock())) placed.getBlock().setPlacedBy(level, pos, placed, player, stack);
		stack.consume(1, player);
		return InteractionResult.sidedSuccess(level.isClientSide);
	}

	public BlockPlaceContext updatePlacementContext(BlockPlaceContext context) {
		return context;
	}

	protected BlockState getPlacementState(BlockPlaceContext context) {
		BlockState state = getBlock().getStateForPlacement(context);
		return state != null && canPlace(context, state) ? state : null;
	}

	protected boolean canPlace(BlockPlaceContext context, BlockState state) {
		return state.canSurvive(context.getLevel(), context.getClickedPos());
	}

	protected boolean placeBlock(BlockPlaceContext context, BlockState state) {
		return context.getLevel().setBlock(context.getClickedPos(), state, 11);
	}

	@Override
	public String getDescriptionId() {
		return getBlock().getDescriptionId();
	}

	public Block getBlock() {
		return block;
	}

	public void registerBlocks(Map<Block, Item> blockToItemMap, Item item) {
		blockToItemMap.putIfAbsent(getBlock(), item);
	}
}
