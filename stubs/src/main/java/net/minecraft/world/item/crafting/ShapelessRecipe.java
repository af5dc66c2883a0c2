// Stand-in for Minecraft 1.21.1 (host): a crafting recipe whose ingredients may lie anywhere in the grid.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class ShapelessRecipe implements CraftingRecipe {
	static final MapCodec<ShapelessRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
			Codec.STRING.optionalFieldOf("group", "").forGetter(ShapelessRecipe::getGroup),
			ItemStack.CODEC.fieldOf("result").forGetter(r -> r.result),
			Ingredient.CODEC_NONEMPTY.listOf().fieldOf("ingredients").forGetter(r -> r.ingredients)
	).apply(i, (g, res, ings) -> new ShapelessRecipe(g, res, NonNullList.of(Ingredient.EMPTY, ings.toArray(Ingredient[]::new)))));

	final String group;
	final ItemStack result;
	final NonNullList<Ingredient> ingredients;

	public ShapelessRecipe(String group, ItemStack result, NonNullList<Ingredient> ingredients) {
		this.group = group;
		this.result = result;
		this.ingredients = ingredients;
	}

	@Override
	public String getGroup() {
		return group;
	}

	@Override
	public ItemStack getResultItem(HolderLookup.Provider registries) {
		return result;
	}

	@Override
	public NonNullList<Ingredient> getIngredients() {
		return ingredients;
	}

	@Override
	public RecipeSerializer<?> getSerializer() {
		return RecipeSerializer.SHAPELESS_RECIPE;
	}
}
