// Stand-in for Minecraft 1.21.1 (host): furnace block (a 3-slot container; no facing, no smelting).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class FurnaceBlock extends BaseEntityBlock {
	public FurnaceBlock(Properties properties) { super(properties); }

	@Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new FurnaceBlockEntity(pos, state); }
}
