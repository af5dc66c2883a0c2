// Stand-in for NeoForge 21.1: helpers for moving stacks into item handlers.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

public class ItemHandlerHelper {
	public static ItemStack insertItem(IItemHandler dest, ItemStack stack, boolean simulate) {
		if (dest == null) return stack;
		for (int i = 0; i < dest.getSlots() && !stack.isEmpty(); i++) stack = dest.insertItem(i, stack, simulate);
		return stack;
	}
}
