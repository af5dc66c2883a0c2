// Stand-in for Minecraft 1.21.1 (host): a player's 36 slots, armour and off hand.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
	public static final int INVENTORY_SIZE = 36;
	public static final int SLOT_OFFHAND = 40;
	private static final int SELECTION_SIZE = 9;
	public final NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);
	public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
	public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
	private final List<NonNullList<ItemStack>> compartments = List.of(items, armor, offhand);
	public int selected;
	public final Player player;

	public Inventory(Player player) { this.player = player; }

	public ItemStack getSelected() { return isHotbarSlot(selected) ? items.get(selected) : ItemStack.EMPTY; }
	public static boolean isHotbarSlot(int slot) { return slot >= 0 && slot < SELECTION_SIZE; }

	public int getFreeSlot() {
		for (int i = 0; i < items.size(); i++) if (items.get(i).isEmpty()) return i;
		return -1;
	}

	private boolean hasRemainingSpaceForItem(ItemStack dest, ItemStack stack) {
		return !dest.isEmpty() && ItemStack.isSameItemSameComponents(dest, stack) && dest.isStackable()
				&& dest.getCount() < getMaxStackSize(dest);
	}

	public int getSlotWithRemainingSpace(ItemStack stack) {
		if (hasRemainingSpaceForItem(getItem(selected), stack)) return selected;
		if (hasRemainingSpaceForItem(getItem(SLOT_OFFHAND), stack)) return SLOT_OFFHAND;
		for (int i = 0; i < items.size(); i++) if (hasRemainingSpaceForItem(items.get(i), stack)) return i;
		return -1;
	}

	/** Merges into matching stacks, then fills free slots; the stack keeps what did not fit. */
	public boolean add(ItemStack stack) { return add(-1, stack); }

	public boolean add(int slot, ItemStack stack) {
		if (stack.isEmpty()) return false;
		if (slot == -1) {
			int before;
			do {
				before = stack.getCount();
				int i = getSlotWithRemainingSpace(stack);
				if (i == -1) i = getFreeSlot();
				if (i == -1) break;
				ItemStack here = getItem(i);
				if (here.isEmpty()) {
					setItem(i, stack.split(Math.min(stack.getCount(), getMaxStackSize(stack))));
				} else {
					int n = Math.min(stack.getCount(), getMaxStackSize(here) - here.getCount());
					here.grow(n);
					stack.shrink(n);
				}
			} while (!stack.isEmpty() && stack.getCount() < before);
			if (!stack.isEmpty() && player.hasInfiniteMaterials()) stack.setCount(0);
			setChanged();
			return stack.getCount() < before || stack.isEmpty();
		}
		if (!getItem(slot).isEmpty()) return false;
		setItem(slot, stack.copyAndClear());
		return true;
	}

	public void placeItemBackInInventory(ItemStack stack) { placeItemBackInInventory(stack, true); }

	public void placeItemBackInInventory(ItemStack stack, boolean sendPacket) {
		while (!stack.isEmpty()) {
			int i = getSlotWithRemainingSpace(stack);
			if (i == -1) i = getFreeSlot();
			if (i == -1) {
				player.drop(stack, false);
				return;
			}
			int room = getMaxStackSize(stack) - getItem(i).getCount();
			if (getItem(i).isEmpty()) setItem(i, stack.split(room));
			else {
				int n = Math.min(room, stack.getCount());
				getItem(i).grow(n);
				stack.shrink(n);
			}
		}
	}

	private NonNullList<ItemStack> compartment(int[] slot) {
		for (NonNullList<ItemStack> c : compartments) {
			if (slot[0] < c.size()) return c;
			slot[0] -= c.size();
		}
		return null;
	}

	@Override
	public ItemStack removeItem(int slot, int amount) {
		int[] s = {slot};
		NonNullList<ItemStack> c = compartment(s);
		if (c == null || c.get(s[0]).isEmpty()) return ItemStack.EMPTY;
		setChanged();
		return c.get(s[0]).split(amount);
	}

	public void removeItem(ItemStack stack) {
		for (NonNullList<ItemStack> c : compartments)
			for (int i = 0; i < c.size(); i++)
				if (c.get(i) == stack) {
					c.set(i, ItemStack.EMPTY);
					return;
				}
	}

	@Override
	public ItemStack removeItemNoUpdate(int slot) {
		int[] s = {slot};
		NonNullList<ItemStack> c = compartment(s);
		if (c == null) return ItemStack.EMPTY;
		ItemStack old = c.get(s[0]);
		c.set(s[0], ItemStack.EMPTY);
		return old;
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		int[] s = {slot};
		NonNullList<ItemStack> c = compartment(s);
		if (c != null) c.set(s[0], stack);
		setChanged();
	}

	@Override
	public ItemStack getItem(int slot) {
		int[] s = {slot};
		NonNullList<ItemStack> c = compartment(s);
		return c == null ? ItemStack.EMPTY : c.get(s[0]);
	}

	@Override
	public int getContainerSize() { return items.size() + armor.size() + offhand.size(); }

	@Override
	public boolean isEmpty() {
		for (NonNullList<ItemStack> c : compartments) for (ItemStack s : c) if (!s.isEmpty()) return false;
		return true;
	}

	@Override
	public void setChanged() {}

	@Override
	public boolean stillValid(Player player) { return player.isAlive(); }

	@Override
	public void clearContent() {
		for (NonNullList<ItemStack> c : compartments) for (int i = 0; i < c.size(); i++) c.set(i, ItemStack.EMPTY);
	}
}
