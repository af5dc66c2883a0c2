// Stand-in for Minecraft 1.21.1 (host): a recipe, encoded by its serializer under the JSON "type" key.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

public interface Recipe<T extends RecipeInput> {
	Codec<Recipe<?>> CODEC = BuiltInRegistries.RECIPE_SERIALIZER.byNameCodec().dispatch(Recipe::getSerializer, RecipeSerializer::codec);

	ItemStack getResultItem(HolderLookup.Provider registries);

	NonNullList<Ingredient> getIngredients();

	RecipeSerializer<?> getSerializer();

	RecipeType<?> getType();
}
