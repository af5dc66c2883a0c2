// Stand-in for Minecraft 1.21.1 (host): slabs (bottom, top, double).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class SlabBlock extends Block {
	public static final EnumProperty<SlabType> TYPE = EnumProperty.create("type", SlabType.class);

	public SlabBlock(Properties properties) { super(properties); }

	/**
	 * Only TYPE here; the game's slab also has a waterlogged property.
	 */
	@Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(TYPE); }

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		BlockPos pos = context.getClickedPos();
		BlockState here = context.getLevel().getBlockState(pos);
		if (here.is(this)) return here.setValue(TYPE, SlabType.DOUBLE);
		return defaultBlockState().setValue(TYPE, StairBlock.top(context) ? SlabType.TOP : SlabType.BOTTOM);
	}

	@Override
	protected boolean canBeReplaced(BlockState state, BlockPlaceContext context) {
		// Any click with this slab's item merges here; the game also checks which half was
		// clicked.
		return state.getValue(TYPE) != SlabType.DOUBLE && context.getItemInHand().is(asItem());
	}

	@Override
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		SlabType type = state.getValue(TYPE);
		return type == SlabType.DOUBLE ? Shapes.block() : box(0, type == SlabType.TOP ? 8 : 0, 0, 16, type == SlabType.TOP ? 16 : 8, 16);
	}
}
