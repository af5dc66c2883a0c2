// Stand-in for Minecraft 1.21.1 (host): a fixed-size inventory of item stacks.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface Container extends Clearable {
	int getContainerSize();

	boolean isEmpty();

	ItemStack getItem(int slot);

	ItemStack removeItem(int slot, int amount);

	ItemStack removeItemNoUpdate(int slot);

	void setItem(int slot, ItemStack stack);

	default int getMaxStackSize() { return 99; }

	default int getMaxStackSize(ItemStack stack) { return Math.min(getMaxStackSize(), stack.getMaxStackSize()); }

	void setChanged();

	boolean stillValid(Player player);

	default boolean canPlaceItem(int slot, ItemStack stack) { return true; }

	default int countItem(Item item) {
		int n = 0;
		for (int i = 0; i < getContainerSize(); i++) if (getItem(i).is(item)) n += getItem(i).getCount();
		return n;
	}
}
