// Stand-in for NeoForge 21.1: a Container as item handler.
package net.neoforged.neoforge.items.wrapper;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

public class InvWrapper implements IItemHandlerModifiable {
	private final Container inv;

	public InvWrapper(Container inv) { this.inv = inv; }
	@Override public int getSlots() { return inv.getContainerSize(); }
	@Override public ItemStack getStackInSlot(int slot) { return inv.getItem(slot); }

	@Override
	public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
		ItemStack inSlot = inv.getItem(slot);
		if (stack.isEmpty() || !inv.canPlaceItem(slot, stack) || !inSlot.isEmpty() && !ItemStack.isSameItemSameComponents(stack, inSlot)) return stack;
		int moved = Math.min(stack.getCount(), Math.min(stack.getMaxStackSize(), getSlotLimit(slot)) - inSlot.getCount());
		if (moved <= 0) return stack;
		if (!simulate) {
			inv.setItem(slot, stack.copyWithCount(inSlot.getCount() + moved));
			inv.setChanged();
		}
		return stack.copyWithCount(stack.getCount() - moved);
	}

	@Override
	public ItemStack extractItem(int slot, int amount, boolean simulate) {
		ItemStack inSlot = inv.getItem(slot);
		if (simulate) return inSlot.copyWithCount(Math.min(inSlot.getCount(), amount));
		ItemStack taken = inv.removeItem(slot, Math.min(inSlot.getCount(), amount));
		inv.setChanged();
		return taken;
	}

	@Override public int getSlotLimit(int slot) { return inv.getMaxStackSize(); }
	@Override public boolean isItemValid(int slot, ItemStack stack) { return inv.canPlaceItem(slot, stack); }
	@Override public void setStackInSlot(int slot, ItemStack stack) { inv.setItem(slot, stack); }
}
