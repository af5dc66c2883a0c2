// Stand-in for Minecraft 1.21.1 (host): a furnace recipe (the one recipe kind read here).
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class SmeltingRecipe implements Recipe<RecipeInput> {
	/**
	 * No "category" field is read, unlike the game's cooking recipes (default misc), so such a key
	 * is dropped.
	 */
	static final MapCodec<SmeltingRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
			Codec.STRING.optionalFieldOf("group", "").forGetter(r -> r.group),
			Ingredient.CODEC.fieldOf("ingredient").forGetter(r -> r.ingredient),
			ItemStack.CODEC.fieldOf("result").forGetter(r -> r.result),
			Codec.FLOAT.optionalFieldOf("experience", 0.0F).forGetter(r -> r.experience),
			Codec.INT.optionalFieldOf("cookingtime", 200).forGetter(r -> r.cookingTime)).apply(i, SmeltingRecipe::new));
	final String group;
	final Ingredient ingredient;
	final ItemStack result;
	final float experience;
	final int cookingTime;

	public SmeltingRecipe(String group, Ingredient ingredient, ItemStack result, float experience, int cookingTime) {
		this.group = group;
		this.ingredient = ingredient;
		this.result = result;
		this.experience = experience;
		this.cookingTime = cookingTime;
	}

	@Override
	public ItemStack getResultItem(HolderLookup.Provider registries) { return result; }

	@Override
	public NonNullList<Ingredient> getIngredients() { return NonNullList.of(Ingredient.EMPTY, ingredient); }

	@Override
	public RecipeSerializer<?> getSerializer() { return RecipeSerializer.SMELTING_RECIPE; }

	@Override
	public RecipeType<?> getType() { return RecipeType.SMELTING; }
}
