// Stand-in for Minecraft 1.21.1 (host): a plain list-backed container with change listeners.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
	private final int size;
	private final NonNullList<ItemStack> items;
	private List<ContainerListener> listeners;

	public SimpleContainer(int size) {
		this.size = size;
		this.items = NonNullList.withSize(size, ItemStack.EMPTY);
	}

	public void addListener(ContainerListener listener) {
		if (listeners == null) listeners = new ArrayList<>();
		listeners.add(listener);
	}

	@Override
	public ItemStack getItem(int slot) {
		return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY;
	}

	@Override
	public ItemStack removeItem(int slot, int amount) {
		if (slot < 0 || slot >= size || items.get(slot).isEmpty() || amount <= 0) return ItemStack.EMPTY;
		ItemStack out = items.get(slot).split(amount);
		if (items.get(slot).isEmpty()) items.set(slot, ItemStack.EMPTY);
		if (!out.isEmpty()) setChanged();
		return out;
	}

	@Override
	public ItemStack removeItemNoUpdate(int slot) {
		if (slot < 0 || slot >= size) return ItemStack.EMPTY;
		return items.set(slot, ItemStack.EMPTY);
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		items.set(slot, stack);
		stack.limitSize(getMaxStackSize(stack));
		setChanged();
	}

	@Override
	public int getContainerSize() {
		return size;
	}

	@Override
	public boolean isEmpty() {
		for (ItemStack s : items) if (!s.isEmpty()) return false;
		return true;
	}

	@Override
	public void setChanged() {
		if (listeners != null) for (ContainerListener l : List.copyOf(listeners)) l.containerChanged(this);
	}

	@Override
	public boolean stillValid(Player player) {
		return true;
	}

	@Override
	public void clearContent() {
		items.clear();
		setChanged();
	}
}
