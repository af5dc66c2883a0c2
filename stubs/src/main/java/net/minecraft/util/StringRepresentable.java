// Stand-in for Minecraft 1.21.1 (host): values with a serialized name, and the codec of such enums.
package net.minecraft.util;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public interface StringRepresentable {
	String getSerializedName();

	static <E extends Enum<E> & StringRepresentable> EnumCodec<E> fromEnum(Supplier<E[]> values) {
		E[] vs = values.get();
		Map<String, E> byName = Arrays.stream(vs).collect(Collectors.toMap(StringRepresentable::getSerializedName, e -> e));
		return new EnumCodec<>(vs, s -> s == null ? null : byName.get(s));
	}

	class EnumCodec<E extends Enum<E> & StringRepresentable> implements Codec<E> {
		private final E[] values;
		private final Function<String, E> resolver;

		public EnumCodec(E[] values, Function<String, E> resolver) {
			this.values = values;
			this.resolver = resolver;
		}

		public <T> DataResult<Pair<E, T>> decode(DynamicOps<T> ops, T input) {
			DataResult<String> s = ops.getStringValue(input);
			if (s.isSuccess()) {
				E e = resolver.apply(s.getOrThrow());
				// The input itself is returned as the remainder, whereas the game's string codec
				// returns ops.empty().
				return e != null ? DataResult.success(Pair.of(e, input)) : DataResult.error(() -> "Unknown element name:" + s.getOrThrow());
			}
			// Any ops may give a number, taken as an ordinal; the game's enum codec reads names
			// only, and ordinals only from ops that compress maps.
			return ops.getNumberValue(input).flatMap(n -> {
				int i = n.intValue();
				return i >= 0 && i < values.length ? DataResult.success(Pair.of(values[i], input)) : DataResult.error(() -> "Unknown element id: " + i);
			});
		}

		public <T> DataResult<T> encode(E input, DynamicOps<T> ops, T prefix) { return DataResult.success(ops.createString(input.getSerializedName())); }

		public E byName(String name) { return resolver.apply(name); }

		public E byName(String name, E defaultValue) {
			E e = byName(name);
			return e != null ? e : defaultValue;
		}
	}
}
