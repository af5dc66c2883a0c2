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
	PrimitiveCodec<Boolean> BOOL = PrimitiveCodec.of("Bool", DynamicOps::getBooleanValue, DynamicOps::createBoolean);
	PrimitiveCodec<Byte> BYTE = PrimitiveCodec.of("Byte", PrimitiveCodec.number(Number::byteValue), DynamicOps::createByte);
	PrimitiveCodec<Short> SHORT = PrimitiveCodec.of("Short", PrimitiveCodec.number(Number::shortValue), DynamicOps::createShort);
	PrimitiveCodec<Integer> INT = PrimitiveCodec.of("Int", PrimitiveCodec.number(Number::intValue), DynamicOps::createInt);
	PrimitiveCodec<Long> LONG = PrimitiveCodec.of("Long", PrimitiveCodec.number(Number::longValue), DynamicOps::createLong);
	PrimitiveCodec<Float> FLOAT = PrimitiveCodec.of("Float", PrimitiveCodec.number(Number::floatValue), DynamicOps::createFloat);
	PrimitiveCodec<Double> DOUBLE = PrimitiveCodec.of("Double", PrimitiveCodec.number(Number::doubleValue), DynamicOps::createDouble);
	PrimitiveCodec<String> STRING = PrimitiveCodec.of("String", DynamicOps::getStringValue, DynamicOps::createString);

	static <A> Codec<A> of(Encoder<A> encoder, Decoder<A> decoder) {
		return new Codec<>() {
			public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) { return decoder.decode(ops, input); }

			public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) { return encoder.encode(input, ops, prefix); }
		};
	}

	static <A> Codec<A> lazyInitialized(Supplier<Codec<A>> delegate) {
		Supplier<Codec<A>> memo = new Supplier<>() {
			Codec<A> value;

			public synchronized Codec<A> get() { return value != null ? value : (value = delegate.get()); }
		};
		return new Codec<>() {
			public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) { return memo.get().decode(ops, input); }

			public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) { return memo.get().encode(input, ops, prefix); }
		};
	}

	static <A> Codec<A> unit(A value) { return MapCodec.unit(value).codec(); }

	static <A> Codec<A> unit(Supplier<A> value) { return MapCodec.unit(value).codec(); }

	static Codec<Integer> intRange(int min, int max) {
		return INT.validate(v -> v >= min && v <= max ? DataResult.success(v) : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]", v));
	}

	static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> elementCodec) {
		return new Codec<>() {
			public <T> DataResult<Pair<Map<K, V>, T>> decode(DynamicOps<T> ops, T input) {
				return ops.getMapValues(input).flatMap(s -> {
					Map<K, V> out = new LinkedHashMap<>();
					List<String> errors = new ArrayList<>();
					s.forEach(p -> keyCodec.parse(ops, p.getFirst()).apply2((k, v) -> out.put(k, v), elementCodec.parse(ops, p.getSecond()))
							.error().ifPresent(e -> errors.add(e.message())));
					Pair<Map<K, V>, T> r = Pair.of(out, input);
					return errors.isEmpty() ? DataResult.success(r) : DataResult.error(() -> String.join("; ", errors), r);
				});
			}

			public <T> DataResult<T> encode(Map<K, V> input, DynamicOps<T> ops, T prefix) {
				RecordBuilder<T> b = ops.mapBuilder();
				input.forEach((k, v) -> b.add(keyCodec.encodeStart(ops, k).getOrThrow(), elementCodec.encodeStart(ops, v)));
				return b.build(prefix);
			}
		};
	}

	default Codec<List<A>> listOf() {
		Codec<A> self = this;
		return new Codec<>() {
			public <T> DataResult<Pair<List<A>, T>> decode(DynamicOps<T> ops, T input) {
				return ops.getStream(input).flatMap(s -> {
					List<A> out = new ArrayList<>();
					List<String> errors = new ArrayList<>();
					s.forEach(e -> self.parse(ops, e).resultOrPartial(errors::add).ifPresent(out::add));
					Pair<List<A>, T> r = Pair.of(List.copyOf(out), input);
					return errors.isEmpty() ? DataResult.success(r) : DataResult.error(() -> String.join("; ", errors), r);
				});
			}

			public <T> DataResult<T> encode(List<A> input, DynamicOps<T> ops, T prefix) {
				List<T> out = new ArrayList<>();
				for (A a : input) {
					DataResult<T> r = self.encodeStart(ops, a);
					if (r.isError()) return DataResult.error(r.error().get().messageSupplier());
					out.add(r.getOrThrow());
				}
				return DataResult.success(ops.createList(out.stream()));
			}

			@Override public String toString() { return "ListCodec[" + self + "]"; }
		};
	}

	default MapCodec<A> fieldOf(String name) {
		Codec<A> self = this;
		return new MapCodec<>() {
			public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) {
				T v = input.get(name);
				if (v == null) return DataResult.error(() -> "No key " + name + " in MapLike");
				return self.parse(ops, v).mapError(e -> name + ": " + e);
			}

			public <T> RecordBuilder<T> encode(A input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
				return prefix.add(name, self.encodeStart(ops, input));
			}

			@Override public String toString() { return "Field[" + name + ": " + self + "]"; }
		};
	}

	default MapCodec<Optional<A>> optionalFieldOf(String name) {
		Codec<A> self = this;
		return new MapCodec<>() {
			public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, MapLike<T> input) {
				T v = input.get(name);
				if (v == null) return DataResult.success(Optional.empty());
				return self.parse(ops, v).map(Optional::of).mapError(e -> name + ": " + e);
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

			@Override public String toString() { return self.toString(); }
		};
	}

	default Codec<A> validate(Function<A, DataResult<A>> check) { return flatXmap(check, check); }

	default <E> Codec<E> dispatch(Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
		return dispatch("type", type, codec);
	}

	@SuppressWarnings("unchecked")
	default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
		Codec<A> self = this;
		return new Codec<>() {
			public <T> DataResult<Pair<E, T>> decode(DynamicOps<T> ops, T input) {
				return ops.getMap(input).flatMap(m -> {
					T t = m.get(typeKey);
					if (t == null) return DataResult.error(() -> "Input does not contain a key [" + typeKey + "]: " + input);
					return self.parse(ops, t).flatMap(k -> ((MapCodec<E>) codec.apply(k)).decode(ops, m)).map(e -> Pair.of(e, input));
				});
			}

			public <T> DataResult<T> encode(E input, DynamicOps<T> ops, T prefix) {
				A k = type.apply(input);
				RecordBuilder<T> b = ops.mapBuilder();
				b.add(typeKey, self.encodeStart(ops, k));
				return ((MapCodec<E>) codec.apply(k)).encode(input, ops, b).build(prefix);
			}
		};
	}
}
