// Stand-in for DataFixerUpper: codec of a primitive value.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.function.BiFunction;
import java.util.function.Function;

public interface PrimitiveCodec<A> extends Codec<A> {
	<T> DataResult<A> read(DynamicOps<T> ops, T input);
	<T> T write(DynamicOps<T> ops, A value);
	@Override default <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) { return read(ops, input).map(r -> Pair.of(r, ops.empty())); }
	/**
	 * The prefix is ignored here; DataFixerUpper merges the value into it and fails when the
	 * prefix is not empty.
	 */
	@Override default <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) { return DataResult.success(write(ops, input)); }

	// stand-in only: builds a primitive codec from a reader and a writer
	@SuppressWarnings("unchecked")
	static <A> PrimitiveCodec<A> of(BiFunction<DynamicOps<Object>, Object, DataResult<A>> reader, BiFunction<DynamicOps<Object>, A, Object> writer) {
		return new PrimitiveCodec<>() {
			public <T> DataResult<A> read(DynamicOps<T> ops, T input) { return reader.apply((DynamicOps<Object>) ops, input); }
			public <T> T write(DynamicOps<T> ops, A value) { return (T) writer.apply((DynamicOps<Object>) ops, value); }
		};
	}

	static <A> BiFunction<DynamicOps<Object>, Object, DataResult<A>> number(Function<Number, A> f) { return (ops, in) -> ops.getNumberValue(in).map(f); }
}
