// Stand-in for Minecraft 1.21.1 (host): stairs (facing and half; a full block's shape).
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Half;

public class StairBlock extends Block {
	public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
	public static final EnumProperty<Half> HALF = EnumProperty.create("half", Half.class);

	/**
	 * baseState is ignored here, unlike the game, which delegates to it.
	 */
	public StairBlock(BlockState baseState, Properties properties) { super(properties); }

	/**
	 * Only FACING and HALF; the game's stairs also have SHAPE and WATERLOGGED and a stepped, not
	 * full, shape.
	 */
	@Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING, HALF); }

	static boolean top(BlockPlaceContext context) { // stand-in only: whether a placement goes into the top half
		Direction face = context.getClickedFace();
		return face == Direction.DOWN || face != Direction.UP && context.getClickLocation().y - context.getClickedPos().getY() > 0.5;
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		return defaultBlockState().setValue(FACING, context.getHorizontalDirection()).setValue(HALF, top(context) ? Half.TOP : Half.BOTTOM);
	}

	@Override protected BlockState rotate(BlockState state, Rotation rotation) { return state.setValue(FACING, rotation.rotate(state.getValue(FACING))); }
	@Override protected BlockState mirror(BlockState state, Mirror mirror) { return state.rotate(mirror.getRotation(state.getValue(FACING))); }
}
