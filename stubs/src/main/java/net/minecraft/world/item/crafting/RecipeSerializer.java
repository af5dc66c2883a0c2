// Stand-in for Minecraft 1.21.1 (host): reads and writes one kind of recipe; registered by its JSON "type".
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public interface RecipeSerializer<T extends Recipe<?>> {
	RecipeSerializer<SmeltingRecipe> SMELTING_RECIPE = Registry.register(BuiltInRegistries.RECIPE_SERIALIZER,
			ResourceLocation.withDefaultNamespace("smelting"), () -> SmeltingRecipe.MAP_CODEC);

	MapCodec<T> codec();
}
