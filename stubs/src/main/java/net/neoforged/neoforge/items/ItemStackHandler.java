// Stand-in for NeoForge 21.1: a list-backed item handler.
package net.neoforged.neoforge.items;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.util.INBTSerializable;

public class ItemStackHandler implements IItemHandlerModifiable, INBTSerializable<CompoundTag> {
	protected NonNullList<ItemStack> stacks;

	public ItemStackHandler(int size) { stacks = NonNullList.withSize(size, ItemStack.EMPTY); }
	@Override public int getSlots() { return stacks.size(); }
	@Override public ItemStack getStackInSlot(int slot) { return stacks.get(slot); }
	@Override public int getSlotLimit(int slot) { return 99; }
	@Override public boolean isItemValid(int slot, ItemStack stack) { return true; }
	protected void onContentsChanged(int slot) {}

	@Override
	public void setStackInSlot(int slot, ItemStack stack) {
		stacks.set(slot, stack);
		onContentsChanged(slot);
	}

	@Override
	public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
		ItemStack existing = stacks.get(slot);
		if (stack.isEmpty() || !isItemValid(slot, stack) || !existing.isEmpty() && !ItemStack.isSameItemSameComponents(stack, existing)) return stack;
		int moved = Math.min(stack.getCount(), Math.min(getSlotLimit(slot), stack.getMaxStackSize()) - existing.getCount());
		if (moved <= 0) return stack;
		if (!simulate) setStackInSlot(slot, stack.copyWithCount(existing.getCount() + moved));
		return stack.copyWithCount(stack.getCount() - moved);
	}

	@Override
	public ItemStack extractItem(int slot, int amount, boolean simulate) {
		ItemStack existing = stacks.get(slot);
		int taken = Math.min(amount, Math.min(existing.getCount(), existing.getMaxStackSize()));
		if (taken <= 0) return ItemStack.EMPTY;
		if (!simulate) setStackInSlot(slot, existing.copyWithCount(existing.getCount() - taken));
		return existing.copyWithCount(taken);
	}

	@Override
	public CompoundTag serializeNBT(HolderLookup.Provider provider) {
		ListTag list = new ListTag();
		for (int i = 0; i < stacks.size(); i++) {
			CompoundTag itemTag = new CompoundTag();
			itemTag.putInt("Slot", i);
			if (!stacks.get(i).isEmpty()) list.add(stacks.get(i).save(provider, itemTag));
		}
		// No Size entry is written here; NeoForge also stores the slot count under Size.
		CompoundTag nbt = new CompoundTag();
		nbt.put("Items", list);
		return nbt;
	}

	@Override
	public void deserializeNBT(HolderLookup.Provider provider, CompoundTag nbt) {
		stacks = NonNullList.withSize(stacks.size(), ItemStack.EMPTY);
		ListTag list = nbt.getList("Items", Tag.TAG_COMPOUND);
		for (int i = 0; i < list.size(); i++) {
			CompoundTag itemTag = list.getCompound(i);
			// An out-of-range Slot value throws here. NeoForge resizes from Size first, skips
			// entries whose slot is out of range, and calls onLoad afterwards.
			ItemStack.parse(provider, itemTag).ifPresent(s -> stacks.set(itemTag.getInt("Slot"), s));
		}
	}
}
