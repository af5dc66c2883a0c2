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
	public static final class Mu<O> implements K1 {
	}

	private final MapCodec<F> decoder;
	private final Encoding<O> encoder;

	private interface Encoding<O> {
		<T> RecordBuilder<T> encode(O input, DynamicOps<T> ops, RecordBuilder<T> prefix);
	}

	private RecordCodecBuilder(MapCodec<F> decoder, Encoding<O> encoder) {
		this.decoder = decoder;
		this.encoder = encoder;
	}

	public static <O, F> RecordCodecBuilder<O, F> unbox(App<Mu<O>, F> box) { return (RecordCodecBuilder<O, F>) box; }

	public static <O> Instance<O> instance() { return new Instance<>(); }

	public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, String name, Codec<F> fieldCodec) {
		return of(getter, fieldCodec.fieldOf(name));
	}

	public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
		return new RecordCodecBuilder<>(codec, new Encoding<>() {
			public <T> RecordBuilder<T> encode(O input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
				return codec.encode(getter.apply(input), ops, prefix);
			}
		});
	}

	public static <O, F> RecordCodecBuilder<O, F> point(F value) {
		return new RecordCodecBuilder<>(MapCodec.unit(value), new Encoding<>() {
			public <T> RecordBuilder<T> encode(O input, DynamicOps<T> ops, RecordBuilder<T> prefix) { return prefix; }
		});
	}

	public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
		return mapCodec(builder).codec();
	}

	public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
		return build(builder.apply(instance()));
	}

	public static <O> MapCodec<O> build(App<Mu<O>, O> builderBox) {
		RecordCodecBuilder<O, O> b = unbox(builderBox);
		return new MapCodec<>() {
			public <T> DataResult<O> decode(DynamicOps<T> ops, MapLike<T> input) { return b.decoder.decode(ops, input); }

			public <T> RecordBuilder<T> encode(O input, DynamicOps<T> ops, RecordBuilder<T> prefix) { return b.encoder.encode(input, ops, prefix); }
		};
	}

	// stand-in only: joins field builders with a constructor (used by Products.Pn.apply)
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static <F extends K1, R> App<F, R> combine(App[] parts, Function<Object[], R> constructor) {
		RecordCodecBuilder[] ps = new RecordCodecBuilder[parts.length];
		for (int i = 0; i < parts.length; i++) ps[i] = (RecordCodecBuilder) parts[i];
		MapCodec<R> dec = new MapCodec<>() {
			public <T> DataResult<R> decode(DynamicOps<T> ops, MapLike<T> input) {
				Object[] values = new Object[ps.length];
				List<String> errors = new ArrayList<>();
				for (int i = 0; i < ps.length; i++) {
					DataResult<?> r = ps[i].decoder.decode(ops, input);
					int k = i;
					r.resultOrPartial(errors::add).ifPresent(v -> values[k] = v);
				}
				if (!errors.isEmpty()) return DataResult.error(() -> String.join("; ", errors));
				return DataResult.success(constructor.apply(values));
			}

			public <T> RecordBuilder<T> encode(R input, DynamicOps<T> ops, RecordBuilder<T> prefix) { return prefix; }
		};
		return (App<F, R>) new RecordCodecBuilder<Object, R>(dec, new Encoding<>() {
			public <T> RecordBuilder<T> encode(Object input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
				for (RecordCodecBuilder p : ps) prefix = p.encoder.encode(input, ops, prefix);
				return prefix;
			}
		});
	}

	public static final class Instance<O> implements Applicative<RecordCodecBuilder.Mu<O>, Instance.Mu<O>> {
		public static final class Mu<O> implements Applicative.Mu {
		}

		public <A> App<RecordCodecBuilder.Mu<O>, A> point(A a) { return RecordCodecBuilder.point(a); }

		public <A> App<RecordCodecBuilder.Mu<O>, A> stable(A a) { return RecordCodecBuilder.point(a); }

		public <T1> Products.P1<RecordCodecBuilder.Mu<O>, T1> group(App<RecordCodecBuilder.Mu<O>, T1> t1) { return new Products.P1<>(t1); }

		public <T1, T2> Products.P2<RecordCodecBuilder.Mu<O>, T1, T2> group(App<RecordCodecBuilder.Mu<O>, T1> t1, App<RecordCodecBuilder.Mu<O>, T2> t2) { return new Products.P2<>(t1, t2); }

		public <T1, T2, T3> Products.P3<RecordCodecBuilder.Mu<O>, T1, T2, T3> group(App<RecordCodecBuilder.Mu<O>, T1> t1, App<RecordCodecBuilder.Mu<O>, T2> t2, App<RecordCodecBuilder.Mu<O>, T3> t3) { return new Products.P3<>(t1, t2, t3); }

		public <T1, T2, T3, T4> Products.P4<RecordCodecBuilder.Mu<O>, T1, T2, T3, T4> group(App<RecordCodecBuilder.Mu<O>, T1> t1, App<RecordCodecBuilder.Mu<O>, T2> t2, App<RecordCodecBuilder.Mu<O>, T3> t3, App<RecordCodecBuilder.Mu<O>, T4> t4) { return new Products.P4<>(t1, t2, t3, t4); }

		public <T1, T2, T3, T4, T5> Products.P5<RecordCodecBuilder.Mu<O>, T1, T2, T3, T4, T5> group(App<RecordCodecBuilder.Mu<O>, T1> t1, App<RecordCodecBuilder.Mu<O>, T2> t2, App<RecordCodecBuilder.Mu<O>, T3> t3, App<RecordCodecBuilder.Mu<O>, T4> t4, App<RecordCodecBuilder.Mu<O>, T5> t5) { return new Products.P5<>(t1, t2, t3, t4, t5); }

		public <T1, T2, T3, T4, T5, T6> Products.P6<RecordCodecBuilder.Mu<O>, T1, T2, T3, T4, T5, T6> group(App<RecordCodecBuilder.Mu<O>, T1> t1, App<RecordCodecBuilder.Mu<O>, T2> t2, App<RecordCodecBuilder.Mu<O>, T3> t3, App<RecordCodecBuilder.Mu<O>, T4> t4, App<RecordCodecBuilder.Mu<O>, T5> t5, App<RecordCodecBuilder.Mu<O>, T6> t6) { return new Products.P6<>(t1, t2, t3, t4, t5, t6); }

		public <T1, T2, T3, T4, T5, T6, T7> Products.P7<RecordCodecBuilder.Mu<O>, T1, T2, T3, T4, T5, T6, T7> group(App<RecordCodecBuilder.Mu<O>, T1> t1, App<RecordCodecBuilder.Mu<O>, T2> t2, App<RecordCodecBuilder.Mu<O>, T3> t3, App<RecordCodecBuilder.Mu<O>, T4> t4, App<RecordCodecBuilder.Mu<O>, T5> t5, App<RecordCodecBuilder.Mu<O>, T6> t6, App<RecordCodecBuilder.Mu<O>, T7> t7) { return new Products.P7<>(t1, t2, t3, t4, t5, t6, t7); }

		public <T1, T2, T3, T4, T5, T6, T7, T8> Products.P8<RecordCodecBuilder.Mu<O>, T1, T2, T3, T4, T5, T6, T7, T8> group(App<RecordCodecBuilder.Mu<O>, T1> t1, App<RecordCodecBuilder.Mu<O>, T2> t2, App<RecordCodecBuilder.Mu<O>, T3> t3, App<RecordCodecBuilder.Mu<O>, T4> t4, App<RecordCodecBuilder.Mu<O>, T5> t5, App<RecordCodecBuilder.Mu<O>, T6> t6, App<RecordCodecBuilder.Mu<O>, T7> t7, App<RecordCodecBuilder.Mu<O>, T8> t8) { return new Products.P8<>(t1, t2, t3, t4, t5, t6, t7, t8); }

		public <T1, T2, T3, T4, T5, T6, T7, T8, T9> Products.P9<RecordCodecBuilder.Mu<O>, T1, T2, T3, T4, T5, T6, T7, T8, T9> group(App<RecordCodecBuilder.Mu<O>, T1> t1, App<RecordCodecBuilder.Mu<O>, T2> t2, App<RecordCodecBuilder.Mu<O>, T3> t3, App<RecordCodecBuilder.Mu<O>, T4> t4, App<RecordCodecBuilder.Mu<O>, T5> t5, App<RecordCodecBuilder.Mu<O>, T6> t6, App<RecordCodecBuilder.Mu<O>, T7> t7, App<RecordCodecBuilder.Mu<O>, T8> t8, App<RecordCodecBuilder.Mu<O>, T9> t9) { return new Products.P9<>(t1, t2, t3, t4, t5, t6, t7, t8, t9); }
	}
}
