// Stand-in for Minecraft 1.21.1 (host): fire on sturdy ground that burns out after a while and goes out when its ground goes (no ageing, no spreading).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

public class FireBlock extends BaseFireBlock {
	public FireBlock(Properties properties) { super(properties, 1.0F); }

	@Override
	protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
		if (!level.isClientSide && !oldState.is(this)) level.scheduleTick(pos, this, 30 + level.random.nextInt(10));
	}

	@Override
	protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP); }

	@Override
	protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
		return canSurvive(state, level, pos) ? state : Blocks.AIR.defaultBlockState();
	}

	@Override
	protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		// Burn-out is a flat roll here, 1 in 6 or 1 in 2 in rain, with no age.
		if (!canSurvive(state, level, pos) || random.nextInt(level.isRaining() ? 2 : 6) == 0)
			level.removeBlock(pos, false);
		else level.scheduleTick(pos, this, 30 + random.nextInt(10));
	}
}
