// Stand-in for Minecraft 1.21.1 (host): reads and writes one kind of recipe; registered by its JSON "type".
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public interface RecipeSerializer<T extends Recipe<?>> {
	RecipeSerializer<ShapedRecipe> SHAPED_RECIPE = register("crafting_shaped", ShapedRecipe.MAP_CODEC);
	RecipeSerializer<ShapelessRecipe> SHAPELESS_RECIPE = register("crafting_shapeless", ShapelessRecipe.MAP_CODEC);
	RecipeSerializer<SmeltingRecipe> SMELTING_RECIPE = register("smelting", SmeltingRecipe.MAP_CODEC);

	MapCodec<T> codec();

	private static <T extends Recipe<?>> RecipeSerializer<T> register(String name, MapCodec<T> codec) {
		return Registry.register(BuiltInRegistries.RECIPE_SERIALIZER, ResourceLocation.withDefaultNamespace(name), () -> codec);
	}
}
