// Stand-in for DataFixerUpper: codec of some fields of a serialized map.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;
import java.util.function.Supplier;

public abstract class MapCodec<A> {
	public abstract <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input);
	public abstract <T> RecordBuilder<T> encode(A input, DynamicOps<T> ops, RecordBuilder<T> prefix);

	public Codec<A> codec() {
		MapCodec<A> self = this;
		return new Codec<>() {
			public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) { return ops.getMap(input).flatMap(m -> self.decode(ops, m)).map(a -> Pair.of(a, input)); }
			public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) { return self.encode(input, ops, ops.mapBuilder()).build(prefix); }
		};
	}

	public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return RecordCodecBuilder.of(getter, this); }

	public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
		return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
	}

	@SuppressWarnings("unchecked")
	public <S> MapCodec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
		MapCodec<A> self = this;
		return new MapCodec<>() {
			public <T> DataResult<S> decode(DynamicOps<T> ops, MapLike<T> input) { return self.decode(ops, input).flatMap(a -> (DataResult<S>) to.apply(a)); }
			// A failed result of from throws IllegalStateException here through getOrThrow, while
			// DataFixerUpper records the error in the returned builder.
			public <T> RecordBuilder<T> encode(S input, DynamicOps<T> ops, RecordBuilder<T> prefix) { return self.encode(((DataResult<A>) from.apply(input)).getOrThrow(), ops, prefix); }
		};
	}

	public static <A> MapCodec<A> unit(Supplier<A> value) {
		return new MapCodec<>() {
			public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) { return DataResult.success(value.get()); }
			public <T> RecordBuilder<T> encode(A input, DynamicOps<T> ops, RecordBuilder<T> prefix) { return prefix; }
		};
	}
}
