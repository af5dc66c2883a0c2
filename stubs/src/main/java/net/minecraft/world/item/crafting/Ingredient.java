// Stand-in for Minecraft 1.21.1 (host): what a recipe slot accepts, items or an item tag.
package net.minecraft.world.item.crafting;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.Decoder;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.Encoder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class Ingredient implements Predicate<ItemStack> {
	public static final Ingredient EMPTY = new Ingredient(new Value[0]);
	private final Value[] values;

	private Ingredient(Value[] values) {
		this.values = values;
	}

	/** Every stack the ingredient accepts; a tag is expanded to its current members. */
	public ItemStack[] getItems() {
		List<ItemStack> out = new ArrayList<>();
		for (Value v : values) {
			if (v instanceof ItemValue i) out.add(i.item());
			else for (Holder<Item> h : BuiltInRegistries.ITEM.getTagOrEmpty(((TagValue) v).tag())) out.add(new ItemStack(h));
		}
		return out.toArray(ItemStack[]::new);
	}

	@Override
	public boolean test(ItemStack stack) {
		if (stack == null) return false;
		if (isEmpty()) return stack.isEmpty();
		for (Value v : values) {
			if (v instanceof ItemValue i ? stack.is(i.item().getItem()) : stack.is(((TagValue) v).tag())) return true;
		}
		return false;
	}

	public boolean isEmpty() {
		return values.length == 0;
	}

	public interface Value {
	}

	public record ItemValue(ItemStack item) implements Value {
	}

	public record TagValue(TagKey<Item> tag) implements Value {
	}

	/** One value: {"item": id} or {"tag": id}. */
	private static final Codec<Value> VALUE_CODEC = Codec.of(new Encoder<Value>() {
		@Override
		public <T> DataResult<T> encode(Value v, DynamicOps<T> ops, T prefix) {
			String key = v instanceof TagValue ? "tag" : "item";
			ResourceLocation id = v instanceof TagValue t ? t.tag().location() : BuiltInRegistries.ITEM.getKey(((ItemValue) v).item().getItem());
			return ops.mergeToMap(prefix, ops.createString(key), ops.createString(id.toString()));
		}
	}, new Decoder<Value>() {
		@Override
		public <T> DataResult<Pair<Value, T>> decode(DynamicOps<T> ops, T input) {
			DataResult<T> item = ops.get(input, "item");
			boolean isItem = item.result().isPresent();
			DataResult<T> raw = isItem ? item : ops.get(input, "tag");
			return raw.flatMap(ops::getStringValue).flatMap(s -> {
				ResourceLocation id = ResourceLocation.tryParse(s);
				if (id == null) return DataResult.error(() -> "Not a valid id: " + s);
				if (!isItem) return DataResult.success(Pair.of((Value) new TagValue(TagKey.create(Registries.ITEM, id)), input));
				Item it = BuiltInRegistries.ITEM.getOptional(id).orElse(Items.AIR);
				if (it == Items.AIR) return DataResult.error(() -> "Unknown item: " + id);
				return DataResult.success(Pair.of((Value) new ItemValue(new ItemStack(it)), input));
			});
		}
	});

	/** A single value or a list of values; the empty ingredient is an empty list. */
	public static final Codec<Ingredient> CODEC = Codec.of(new Encoder<Ingredient>() {
		@Override
		public <T> DataResult<T> encode(Ingredient ing, DynamicOps<T> ops, T prefix) {
			if (ing.values.length == 1) return VALUE_CODEC.encode(ing.values[0], ops, prefix);
			return VALUE_CODEC.listOf().encode(List.of(ing.values), ops, prefix);
		}
	}, new Decoder<Ingredient>() {
		@Override
		public <T> DataResult<Pair<Ingredient, T>> decode(DynamicOps<T> ops, T input) {
			if (ops.getStream(input).result().isPresent())
				return VALUE_CODEC.listOf().decode(ops, input).map(p -> p.mapFirst(l -> l.isEmpty() ? EMPTY : new Ingredient(l.toArray(Value[]::new))));
			return VALUE_CODEC.decode(ops, input).map(p -> p.mapFirst(v -> new Ingredient(new Value[] {v})));
		}
	});

	public static final Codec<Ingredient> CODEC_NONEMPTY = CODEC.validate(
			i -> i.isEmpty() ? DataResult.error(() -> "Item array cannot be empty, at least one item must be defined") : DataResult.success(i));
}
