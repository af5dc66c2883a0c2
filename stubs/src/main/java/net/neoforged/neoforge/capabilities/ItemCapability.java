// Stand-in for NeoForge 21.1: a capability of item stacks.
package net.neoforged.neoforge.capabilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class ItemCapability<T, C> {
	private final Map<Item, List<ICapabilityProvider<ItemStack, C, T>>> providers = new HashMap<>();
	ItemCapability() {}
	void register(Item item, ICapabilityProvider<ItemStack, C, T> provider) { providers.computeIfAbsent(item, i -> new ArrayList<>()).add(provider); }
	public T getCapability(ItemStack stack, C context) {
		for (ICapabilityProvider<ItemStack, C, T> p : providers.getOrDefault(stack.getItem(), List.of())) {
			T found = p.getCapability(stack, context);
			if (found != null) return found;
		}
		return null;
	}
}
