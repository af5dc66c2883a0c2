// Stand-in for Minecraft 1.21.1 (host): single chest with 27 slots (no facing, no double chests).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlock extends BaseEntityBlock {
	public ChestBlock(Properties properties) { super(properties); }

	@Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new ChestBlockEntity(pos, state); }
}
