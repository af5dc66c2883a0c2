// Stand-in for DataFixerUpper: two-way conversion between a value and a serialized form.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.codecs.PrimitiveCodec;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public interface Codec<A> extends Encoder<A>, Decoder<A> {
	PrimitiveCodec<Boolean> BOOL = PrimitiveCodec.of(DynamicOps::getBooleanValue, DynamicOps::createBoolean);
	PrimitiveCodec<Integer> INT = PrimitiveCodec.of(PrimitiveCodec.number(Number::intValue), DynamicOps::createInt);
	PrimitiveCodec<Long> LONG = PrimitiveCodec.of(PrimitiveCodec.number(Number::longValue), DynamicOps::createLong);
	PrimitiveCodec<Float> FLOAT = PrimitiveCodec.of(PrimitiveCodec.number(Number::floatValue), DynamicOps::createFloat);
	PrimitiveCodec<String> STRING = PrimitiveCodec.of(DynamicOps::getStringValue, DynamicOps::createString);

	static <A> Codec<A> of(Encoder<A> encoder, Decoder<A> decoder) {
		return new Codec<>() {
			public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) { return decoder.decode(ops, input); }
			public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) { return encoder.encode(input, ops, prefix); }
		};
	}

	static <A> Codec<A> lazyInitialized(Supplier<Codec<A>> delegate) {
		Object[] memo = new Object[1];
		@SuppressWarnings("unchecked") Supplier<Codec<A>> get = () -> (Codec<A>) (memo[0] != null ? memo[0] : (memo[0] = delegate.get()));
		return of(new Encoder<>() {
			public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) { return get.get().encode(input, ops, prefix); }
		}, new Decoder<>() {
			public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) { return get.get().decode(ops, input); }
		});
	}

	static <A> Codec<A> unit(Supplier<A> value) { return MapCodec.unit(value).codec(); }

	static Codec<Integer> intRange(int min, int max) {
		return INT.validate(v -> v >= min && v <= max ? DataResult.success(v) : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]", v));
	}

	// Decoding keeps the good entries and reports the bad ones as a partial result.
	private static <E> DataResult<List<E>> all(List<DataResult<E>> parts) {
		List<E> out = new ArrayList<>();
		List<String> errors = new ArrayList<>();
		for (DataResult<E> r : parts) r.resultOrPartial(errors::add).ifPresent(out::add);
		return errors.isEmpty() ? DataResult.success(out) : DataResult.error(() -> String.join("; ", errors), out);
	}

	static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> elementCodec) {
		return new Codec<>() {
			public <T> DataResult<Pair<Map<K, V>, T>> decode(DynamicOps<T> ops, T input) {
				return ops.getMapValues(input).flatMap(s -> all(s.map(p -> keyCodec.parse(ops, p.getFirst()).apply2(Pair::of, elementCodec.parse(ops, p.getSecond()))).toList())
						.map(l -> { Map<K, V> m = new LinkedHashMap<>(); l.forEach(p -> m.put(p.getFirst(), p.getSecond())); return Pair.of(m, input); }));
			}
			public <T> DataResult<T> encode(Map<K, V> input, DynamicOps<T> ops, T prefix) {
				RecordBuilder<T> b = ops.mapBuilder();
				// A key that fails to encode throws IllegalStateException here through getOrThrow,
				// while DataFixerUpper passes the key result to the builder and reports it as an
				// error.
				input.forEach((k, v) -> b.add(keyCodec.encodeStart(ops, k).getOrThrow(), elementCodec.encodeStart(ops, v)));
				return b.build(prefix);
			}
		};
	}

	default Codec<List<A>> listOf() {
		Codec<A> self = this;
		return new Codec<>() {
			public <T> DataResult<Pair<List<A>, T>> decode(DynamicOps<T> ops, T input) {
				return ops.getStream(input).flatMap(s -> all(s.map(e -> self.parse(ops, e)).toList()).map(l -> Pair.of(List.copyOf(l), input)));
			}
			public <T> DataResult<T> encode(List<A> input, DynamicOps<T> ops, T prefix) {
				return all(input.stream().map(a -> self.encodeStart(ops, a)).toList()).flatMap(l -> DataResult.success(ops.createList(l.stream())));
			}
		};
	}

	default MapCodec<A> fieldOf(String name) {
		return optionalFieldOf(name).flatXmap(o -> o.map(DataResult::success).orElseGet(() -> DataResult.error(() -> "No key " + name + " in MapLike")), a -> DataResult.success(Optional.of(a)));
	}

	default MapCodec<Optional<A>> optionalFieldOf(String name) {
		Codec<A> self = this;
		return new MapCodec<>() {
			public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, MapLike<T> input) {
				T v = input.get(name);
				return v == null ? DataResult.success(Optional.empty()) : self.parse(ops, v).map(Optional::of).mapError(e -> name + ": " + e);
			}
			public <T> RecordBuilder<T> encode(Optional<A> input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
				return input.isPresent() ? prefix.add(name, self.encodeStart(ops, input.get())) : prefix;
			}
		};
	}

	default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
		return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue), a -> Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
	}

	default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
		return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
	}

	default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
		return flatXmap(to, s -> DataResult.success(from.apply(s)));
	}

	@SuppressWarnings("unchecked")
	default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
		Codec<A> self = this;
		return new Codec<>() {
			public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
				return self.decode(ops, input).flatMap(p -> ((DataResult<S>) to.apply(p.getFirst())).map(s -> Pair.of(s, p.getSecond())));
			}
			public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) {
				return ((DataResult<A>) from.apply(input)).flatMap(a -> self.encode(a, ops, prefix));
			}
		};
	}

	default Codec<A> validate(Function<A, DataResult<A>> check) { return flatXmap(check, check); }

	@SuppressWarnings("unchecked")
	default <E> Codec<E> dispatch(Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
		Codec<A> self = this;
		return new Codec<>() {
			public <T> DataResult<Pair<E, T>> decode(DynamicOps<T> ops, T input) {
				return ops.getMap(input).flatMap(m -> self.fieldOf("type").decode(ops, m).flatMap(k -> ((MapCodec<E>) codec.apply(k)).decode(ops, m)).map(e -> Pair.of(e, input)));
			}
			public <T> DataResult<T> encode(E input, DynamicOps<T> ops, T prefix) {
				A k = type.apply(input);
				return ((MapCodec<E>) codec.apply(k)).encode(input, ops, ops.mapBuilder().add("type", self.encodeStart(ops, k))).build(prefix);
			}
		};
	}
}
