// Stand-in for Minecraft 1.21.1 (host): furnace contents (input, fuel, result; no smelting).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class FurnaceBlockEntity extends BaseContainerBlockEntity {
	public FurnaceBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.FURNACE, pos, state, 3); }
}
