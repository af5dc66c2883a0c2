// Stand-in for Minecraft 1.21.1 (host): slabs (bottom, top, double).
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class SlabBlock extends Block {
	public static final MapCodec<SlabBlock> CODEC = simpleCodec(SlabBlock::new);
	public static final EnumProperty<SlabType> TYPE = BlockStateProperties.SLAB_TYPE;

	public SlabBlock(BlockBehaviour.Properties properties) {
		super(properties);
		registerDefaultState(stateDefinition.any().setValue(TYPE, SlabType.BOTTOM));
	}

	@Override protected MapCodec<? extends SlabBlock> codec() { return CODEC; }

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(TYPE); }

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		BlockPos pos = context.getClickedPos();
		BlockState here = context.getLevel().getBlockState(pos);
		if (here.is(this)) return here.setValue(TYPE, SlabType.DOUBLE);
		Direction face = context.getClickedFace();
		boolean top = face == Direction.DOWN || face != Direction.UP && context.getClickLocation().y - pos.getY() > 0.5;
		return defaultBlockState().setValue(TYPE, top ? SlabType.TOP : SlabType.BOTTOM);
	}

	@Override
	protected boolean canBeReplaced(BlockState state, BlockPlaceContext context) {
		return state.getValue(TYPE) != SlabType.DOUBLE && context.getItemInHand().is(asItem());
	}

	@Override
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return switch (state.getValue(TYPE)) {
			case DOUBLE -> Shapes.block();
			case TOP -> box(0, 8, 0, 16, 16, 16);
			case BOTTOM -> box(0, 0, 0, 16, 8, 16);
		};
	}
}
