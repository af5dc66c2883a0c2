// Stand-in for Minecraft 1.21.1 (host): the items a recipe slot accepts.
package net.minecraft.world.item.crafting;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.Decoder;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.Encoder;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class Ingredient {
	public static final Ingredient EMPTY = new Ingredient(List.of());
	private static final Codec<Item> VALUE = BuiltInRegistries.ITEM.byNameCodec().fieldOf("item").codec();
	/** {"item": id} or a list of them (the game's {"tag": id} values are not needed here). */
	public static final Codec<Ingredient> CODEC = Codec.of(new Encoder<>() {
		public <T> DataResult<T> encode(Ingredient ing, DynamicOps<T> ops, T prefix) {
			return ing.items.size() == 1 ? VALUE.encode(ing.items.get(0), ops, prefix) : VALUE.listOf().encode(ing.items, ops, prefix);
		}
	}, new Decoder<>() {
		public <T> DataResult<Pair<Ingredient, T>> decode(DynamicOps<T> ops, T input) {
			return ops.getStream(input).result().isPresent() ? VALUE.listOf().decode(ops, input).map(p -> p.mapFirst(Ingredient::new))
					: VALUE.decode(ops, input).map(p -> p.mapFirst(i -> new Ingredient(List.of(i))));
		}
	});
	private final List<Item> items;

	private Ingredient(List<Item> items) { this.items = items; }

	/**
	 * Builds a new array of one-item stacks on each call, while the game builds it once and
	 * returns that same array.
	 */
	public ItemStack[] getItems() { return items.stream().map(ItemStack::new).toArray(ItemStack[]::new); }
}
