// Stand-in for Minecraft 1.21.1 (host): a kind of recipe, registered by name.
package net.minecraft.world.item.crafting;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public interface RecipeType<T extends Recipe<?>> {
	RecipeType<SmeltingRecipe> SMELTING = Registry.register(BuiltInRegistries.RECIPE_TYPE, ResourceLocation.withDefaultNamespace("smelting"), new RecipeType<>() {});
}
