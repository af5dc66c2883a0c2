// Stand-in for Minecraft 1.21.1 (host): a player's 36 slots and off hand (slot 36; no armour here).
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
	public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
	public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
	public int selected;
	public final Player player;

	public Inventory(Player player) { this.player = player; }

	public ItemStack getSelected() { return selected >= 0 && selected < 9 ? items.get(selected) : ItemStack.EMPTY; }

	/** Merges into matching stacks, then fills free slots; the stack keeps what did not fit. */
	public boolean add(ItemStack stack) {
		int before = stack.getCount();
		// The game first merges into the selected hotbar slot and the off hand; this stub merges
		// into the 36 main slots only.
		for (int pass = 0; pass < 2; pass++)
			for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
				ItemStack here = items.get(i);
				if (pass == 1 && here.isEmpty()) items.set(i, stack.split(getMaxStackSize(stack)));
				else if (pass == 0 && ItemStack.isSameItemSameComponents(here, stack)) {
					int n = Math.min(stack.getCount(), getMaxStackSize(here) - here.getCount());
					if (n > 0) {
						here.grow(n);
						stack.shrink(n);
					}
				}
			}
		if (player.hasInfiniteMaterials()) stack.setCount(0);
		return stack.getCount() < before;
	}

	public void placeItemBackInInventory(ItemStack stack) {
		add(stack);
		if (!stack.isEmpty()) player.drop(stack, false);
	}

	@Override public ItemStack getItem(int slot) { return slot >= 0 && slot < 36 ? items.get(slot) : slot == 36 ? offhand.get(0) : ItemStack.EMPTY; }
	@Override public ItemStack removeItem(int slot, int amount) { return getItem(slot).split(amount); }

	@Override
	public ItemStack removeItemNoUpdate(int slot) {
		ItemStack old = getItem(slot);
		setItem(slot, ItemStack.EMPTY);
		return old;
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		if (slot >= 0 && slot < 36) items.set(slot, stack);
		else if (slot == 36) offhand.set(0, stack);
	}

	/**
	 * The game counts 41 slots, with armour at 36 to 39 and the off hand at 40.
	 */
	@Override public int getContainerSize() { return 37; }

	@Override
	public boolean isEmpty() {
		for (int i = 0; i < 37; i++) if (!getItem(i).isEmpty()) return false;
		return true;
	}

	@Override public void setChanged() {}
	@Override public boolean stillValid(Player player) { return player.isAlive(); }
	@Override public void clearContent() { for (int i = 0; i < 37; i++) setItem(i, ItemStack.EMPTY); }
}
