// Stand-in for Minecraft 1.21.1 (host): fire that ages and burns out (no spreading).
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class FireBlock extends BaseFireBlock {
	public static final MapCodec<FireBlock> CODEC = simpleCodec(FireBlock::new);
	public static final IntegerProperty AGE = BlockStateProperties.AGE_15;

	public FireBlock(BlockBehaviour.Properties properties) {
		super(properties, 1.0F);
		registerDefaultState(stateDefinition.any().setValue(AGE, 0));
	}

	@Override protected MapCodec<? extends FireBlock> codec() { return CODEC; }

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(AGE); }

	@Override
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return Shapes.empty();
	}

	@Override
	protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
		if (!level.isClientSide && !oldState.is(this)) level.scheduleTick(pos, this, 30 + level.random.nextInt(10));
	}

	@Override
	protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		int age = state.getValue(AGE);
		if (!level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP) || age >= 15 || level.isRaining() && random.nextFloat() < 0.5F) {
			level.removeBlock(pos, false);
			return;
		}
		level.setBlock(pos, state.setValue(AGE, Math.min(15, age + 1 + random.nextInt(3))), Block.UPDATE_INVISIBLE);
		level.scheduleTick(pos, this, 30 + random.nextInt(10));
	}
}
