// Stand-in for Minecraft 1.21.1 (host): furnace contents (input, fuel, result; no smelting).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class FurnaceBlockEntity extends BaseContainerBlockEntity {
	private final NonNullList<ItemStack> items = NonNullList.withSize(3, ItemStack.EMPTY);

	public FurnaceBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.FURNACE, pos, state); }

	@Override protected NonNullList<ItemStack> getItems() { return items; }
}
