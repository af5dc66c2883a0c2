// Stand-in for Minecraft 1.21.1 (host): chest contents (27 slots).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlockEntity extends BaseContainerBlockEntity {
	public ChestBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.CHEST, pos, state, 27); }
}
