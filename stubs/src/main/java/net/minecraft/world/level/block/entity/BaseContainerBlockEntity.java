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
	private final NonNullList<ItemStack> items;

	BaseContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int size) { // stand-in only
		super(type, pos, state);
		items = NonNullList.withSize(size, ItemStack.EMPTY);
	}

	@Override
	protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		clearContent();
		ListTag list = tag.getList("Items", Tag.TAG_COMPOUND);
		// A slot byte past the size throws here; the game's loader skips such entries.
		for (int i = 0; i < list.size(); i++) items.set(list.getCompound(i).getByte("Slot") & 255, ItemStack.parseOptional(registries, list.getCompound(i)));
	}

	@Override
	protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		ListTag list = new ListTag();
		for (int i = 0; i < items.size(); i++) {
			CompoundTag e = new CompoundTag();
			e.putByte("Slot", (byte) i);
			if (!items.get(i).isEmpty()) list.add(items.get(i).save(registries, e));
		}
		tag.put("Items", list);
	}

	@Override public int getContainerSize() { return items.size(); }
	@Override public boolean isEmpty() { return items.stream().allMatch(ItemStack::isEmpty); }
	@Override public ItemStack getItem(int slot) { return items.get(slot); }
	@Override public ItemStack removeItem(int slot, int amount) {
		ItemStack out = items.get(slot).split(amount);
		setChanged();
		return out;
	}
	@Override public ItemStack removeItemNoUpdate(int slot) { return items.set(slot, ItemStack.EMPTY); }
	@Override public void setItem(int slot, ItemStack stack) {
		items.set(slot, stack);
		setChanged();
	}
	/**
	 * Only removal is checked here; the game also requires the player to be within reach.
	 */
	@Override public boolean stillValid(Player player) { return !isRemoved(); }
	@Override public void clearContent() { items.replaceAll(s -> ItemStack.EMPTY); }
}
