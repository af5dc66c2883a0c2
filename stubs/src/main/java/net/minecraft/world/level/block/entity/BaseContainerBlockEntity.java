// Stand-in for Minecraft 1.21.1 (host): a block entity that is a plain item container.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BaseContainerBlockEntity extends BlockEntity implements Container {
	protected BaseContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

	protected abstract NonNullList<ItemStack> getItems();

	@Override
	protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.loadAdditional(tag, registries);
		NonNullList<ItemStack> items = getItems();
		for (int i = 0; i < items.size(); i++) items.set(i, ItemStack.EMPTY);
		ListTag list = tag.getList("Items", Tag.TAG_COMPOUND);
		for (int i = 0; i < list.size(); i++) {
			CompoundTag e = list.getCompound(i);
			int slot = e.getByte("Slot") & 255;
			if (slot < items.size()) items.set(slot, ItemStack.parseOptional(registries, e));
		}
	}

	@Override
	protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.saveAdditional(tag, registries);
		ListTag list = new ListTag();
		NonNullList<ItemStack> items = getItems();
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).isEmpty()) continue;
			CompoundTag e = new CompoundTag();
			e.putByte("Slot", (byte) i);
			list.add(items.get(i).save(registries, e));
		}
		tag.put("Items", list);
	}

	@Override public int getContainerSize() { return getItems().size(); }

	@Override public boolean isEmpty() { return getItems().stream().allMatch(ItemStack::isEmpty); }

	@Override public ItemStack getItem(int slot) { return getItems().get(slot); }

	@Override
	public ItemStack removeItem(int slot, int amount) {
		ItemStack s = getItems().get(slot);
		if (s.isEmpty() || amount <= 0) return ItemStack.EMPTY;
		ItemStack out = s.split(amount);
		setChanged();
		return out;
	}

	@Override
	public ItemStack removeItemNoUpdate(int slot) {
		ItemStack s = getItems().get(slot);
		getItems().set(slot, ItemStack.EMPTY);
		return s;
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		getItems().set(slot, stack);
		setChanged();
	}

	@Override public boolean stillValid(Player player) { return !isRemoved(); }

	@Override public void clearContent() { for (int i = 0; i < getItems().size(); i++) getItems().set(i, ItemStack.EMPTY); }
}
