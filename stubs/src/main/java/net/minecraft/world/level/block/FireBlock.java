// Stand-in for Minecraft 1.21.1 (host): fire that burns out after a while (no ageing, no spreading).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class FireBlock extends BaseFireBlock {
	public FireBlock(Properties properties) { super(properties, 1.0F); }

	@Override
	protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
		if (!level.isClientSide && !oldState.is(this)) level.scheduleTick(pos, this, 30 + level.random.nextInt(10));
	}

	@Override
	protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		if (!level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP) || random.nextInt(level.isRaining() ? 2 : 6) == 0)
			level.removeBlock(pos, false);
		else level.scheduleTick(pos, this, 30 + random.nextInt(10));
	}
}
