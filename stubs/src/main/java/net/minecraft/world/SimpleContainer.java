// Stand-in for Minecraft 1.21.1 (host): a plain list-backed container with change listeners.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
	private final NonNullList<ItemStack> items;
	private final List<ContainerListener> listeners = new ArrayList<>();

	public SimpleContainer(int size) { this.items = NonNullList.withSize(size, ItemStack.EMPTY); }

	public void addListener(ContainerListener listener) { listeners.add(listener); }

	/**
	 * A slot index outside the container throws here and in removeItem, whereas the game's
	 * SimpleContainer returns ItemStack.EMPTY for it.
	 */
	@Override
	public ItemStack getItem(int slot) { return items.get(slot); }

	@Override
	public ItemStack removeItem(int slot, int amount) {
		ItemStack out = items.get(slot).split(amount);
		if (!out.isEmpty()) setChanged();
		return out;
	}

	@Override
	public ItemStack removeItemNoUpdate(int slot) { return items.set(slot, ItemStack.EMPTY); }

	@Override
	public void setItem(int slot, ItemStack stack) {
		items.set(slot, stack);
		stack.limitSize(getMaxStackSize(stack));
		setChanged();
	}

	@Override
	public int getContainerSize() { return items.size(); }

	@Override
	public boolean isEmpty() { return items.stream().allMatch(ItemStack::isEmpty); }

	@Override
	public void setChanged() { for (ContainerListener l : List.copyOf(listeners)) l.containerChanged(this); }

	@Override
	public boolean stillValid(Player player) { return true; }

	@Override
	public void clearContent() {
		items.clear();
		setChanged();
	}
}
