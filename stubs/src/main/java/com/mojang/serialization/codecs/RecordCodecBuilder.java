// Stand-in for DataFixerUpper: builds a map codec of a record from field codecs and a constructor.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.Products;
import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.datafixers.kinds.K1;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.RecordBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
	public static final class Mu<O> implements K1 {}
	private final MapCodec<F> codec;
	private final Function<O, F> getter;

	private RecordCodecBuilder(MapCodec<F> codec, Function<O, F> getter) { this.codec = codec; this.getter = getter; }

	public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) { return new RecordCodecBuilder<>(codec, getter); }

	public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) { return mapCodec(builder).codec(); }

	public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) { return ((RecordCodecBuilder<O, O>) builder.apply(new Instance<>())).codec; }

	// stand-in only: joins field builders with a constructor (used by Products.Pn.apply); the result encodes every field of its input
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static <F extends K1, R> App<F, R> combine(App[] parts, Function<Object[], R> constructor) {
		return (App<F, R>) new RecordCodecBuilder<R, R>(new MapCodec<>() {
			public <T> DataResult<R> decode(DynamicOps<T> ops, MapLike<T> input) {
				Object[] values = new Object[parts.length];
				List<String> errors = new ArrayList<>();
				for (int i = 0; i < parts.length; i++) {
					int k = i;
					((RecordCodecBuilder<?, ?>) parts[i]).codec.decode(ops, input).resultOrPartial(errors::add).ifPresent(v -> values[k] = v);
				}
				// On any field error this stub returns an error with no partial record, while
				// DataFixerUpper builds a partial record when every field has a value or a partial
				// value.
				return errors.isEmpty() ? DataResult.success(constructor.apply(values)) : DataResult.error(() -> String.join("; ", errors));
			}
			public <T> RecordBuilder<T> encode(R input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
				for (App p : parts) prefix = ((RecordCodecBuilder) p).codec.encode(((RecordCodecBuilder) p).getter.apply(input), ops, prefix);
				return prefix;
			}
		}, r -> r);
	}

	public static final class Instance<O> implements Applicative<RecordCodecBuilder.Mu<O>, Instance.Mu<O>> {
		public static final class Mu<O> implements Applicative.Mu {}

		public <T1> Products.P1<RecordCodecBuilder.Mu<O>, T1> group(App<RecordCodecBuilder.Mu<O>, T1> t1) { return new Products.P1<>(t1); }

		public <T1, T2> Products.P2<RecordCodecBuilder.Mu<O>, T1, T2> group(App<RecordCodecBuilder.Mu<O>, T1> t1, App<RecordCodecBuilder.Mu<O>, T2> t2) { return new Products.P2<>(t1, t2); }

		public <T1, T2, T3> Products.P3<RecordCodecBuilder.Mu<O>, T1, T2, T3> group(App<RecordCodecBuilder.Mu<O>, T1> t1, App<RecordCodecBuilder.Mu<O>, T2> t2, App<RecordCodecBuilder.Mu<O>, T3> t3) { return new Products.P3<>(t1, t2, t3); }

		public <T1, T2, T3, T4> Products.P4<RecordCodecBuilder.Mu<O>, T1, T2, T3, T4> group(App<RecordCodecBuilder.Mu<O>, T1> t1, App<RecordCodecBuilder.Mu<O>, T2> t2, App<RecordCodecBuilder.Mu<O>, T3> t3, App<RecordCodecBuilder.Mu<O>, T4> t4) { return new Products.P4<>(t1, t2, t3, t4); }

		public <T1, T2, T3, T4, T5> Products.P5<RecordCodecBuilder.Mu<O>, T1, T2, T3, T4, T5> group(App<RecordCodecBuilder.Mu<O>, T1> t1, App<RecordCodecBuilder.Mu<O>, T2> t2, App<RecordCodecBuilder.Mu<O>, T3> t3, App<RecordCodecBuilder.Mu<O>, T4> t4, App<RecordCodecBuilder.Mu<O>, T5> t5) { return new Products.P5<>(t1, t2, t3, t4, t5); }

		public <T1, T2, T3, T4, T5, T6, T7, T8, T9> Products.P9<RecordCodecBuilder.Mu<O>, T1, T2, T3, T4, T5, T6, T7, T8, T9> group(App<RecordCodecBuilder.Mu<O>, T1> t1, App<RecordCodecBuilder.Mu<O>, T2> t2, App<RecordCodecBuilder.Mu<O>, T3> t3, App<RecordCodecBuilder.Mu<O>, T4> t4, App<RecordCodecBuilder.Mu<O>, T5> t5, App<RecordCodecBuilder.Mu<O>, T6> t6, App<RecordCodecBuilder.Mu<O>, T7> t7, App<RecordCodecBuilder.Mu<O>, T8> t8, App<RecordCodecBuilder.Mu<O>, T9> t9) { return new Products.P9<>(t1, t2, t3, t4, t5, t6, t7, t8, t9); }
	}
}
