// Stand-in for Minecraft 1.21.1 (host): a crafting recipe with a pattern of keyed ingredients.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import java.util.Map;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class ShapedRecipe implements CraftingRecipe {
	static final MapCodec<ShapedRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
			Codec.STRING.optionalFieldOf("group", "").forGetter(ShapedRecipe::getGroup),
			Codec.unboundedMap(Codec.STRING, Ingredient.CODEC_NONEMPTY).fieldOf("key").forGetter(r -> r.key),
			Codec.STRING.listOf().fieldOf("pattern").forGetter(r -> r.pattern),
			ItemStack.CODEC.fieldOf("result").forGetter(r -> r.result)
	).apply(i, ShapedRecipe::new));

	final String group;
	final Map<String, Ingredient> key;
	final List<String> pattern;
	final ItemStack result;
	private final NonNullList<Ingredient> ingredients;

	public ShapedRecipe(String group, Map<String, Ingredient> key, List<String> pattern, ItemStack result) {
		this.group = group;
		this.key = key;
		this.pattern = pattern;
		this.result = result;
		// The grid read row by row; a space is an empty cell.
		this.ingredients = NonNullList.create();
		for (String row : pattern) {
			for (char c : row.toCharArray()) ingredients.add(c == ' ' ? Ingredient.EMPTY : key.getOrDefault(String.valueOf(c), Ingredient.EMPTY));
		}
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
		return RecipeSerializer.SHAPED_RECIPE;
	}
}
