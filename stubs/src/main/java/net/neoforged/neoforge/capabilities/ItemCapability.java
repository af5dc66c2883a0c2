// Stand-in for NeoForge 21.1: a capability queried on item stacks; holds the providers registered for it.
package net.neoforged.neoforge.capabilities;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class ItemCapability<T, C> extends BaseCapability<T, C> {
	final Map<Item, List<ICapabilityProvider<ItemStack, C, T>>> providers = new HashMap<>();

	private ItemCapability(ResourceLocation name, Class<T> typeClass, Class<C> contextClass) {
		super(name, typeClass, contextClass);
	}

	public static <T, C> ItemCapability<T, C> create(ResourceLocation name, Class<T> typeClass, Class<C> contextClass) {
		return new ItemCapability<>(name, typeClass, contextClass);
	}

	public static <T> ItemCapability<T, Void> createVoid(ResourceLocation name, Class<T> typeClass) {
		return create(name, typeClass, Void.class);
	}

	public T getCapability(ItemStack stack, C context) {
		if (stack.isEmpty()) return null;
		for (ICapabilityProvider<ItemStack, C, T> p : providers.getOrDefault(stack.getItem(), List.of())) {
			T found = p.getCapability(stack, context);
			if (found != null) return found;
		}
		return null;
	}
}
