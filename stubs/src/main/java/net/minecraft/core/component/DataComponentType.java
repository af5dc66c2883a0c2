// Stand-in for Minecraft 1.21.1 (host): type of an item data component (its save codec and network codec).
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public interface DataComponentType<T> {
	Codec<DataComponentType<?>> CODEC = Codec.lazyInitialized(() -> BuiltInRegistries.DATA_COMPONENT_TYPE.byNameCodec());

	static <T> Builder<T> builder() { return new Builder<>(); }

	Codec<T> codec();

	StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec();

	default boolean isTransient() { return codec() == null; }

	class Builder<T> {
		private Codec<T> codec;
		private StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec;

		public Builder<T> persistent(Codec<T> codec) {
			this.codec = codec;
			return this;
		}

		public Builder<T> networkSynchronized(StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) {
			this.streamCodec = streamCodec;
			return this;
		}

		public Builder<T> cacheEncoding() { return this; }

		public DataComponentType<T> build() {
			StreamCodec<? super RegistryFriendlyByteBuf, T> sc = streamCodec;
			if (sc == null && codec != null) sc = net.minecraft.network.codec.ByteBufCodecs.fromCodecWithRegistries(codec);
			return new SimpleType<>(codec, sc);
		}

		static class SimpleType<T> implements DataComponentType<T> {
			private final Codec<T> codec;
			private final StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec;

			SimpleType(Codec<T> codec, StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) {
				this.codec = codec;
				this.streamCodec = streamCodec;
			}

			public Codec<T> codec() { return codec; }

			public StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec() { return streamCodec; }

			@Override public String toString() { return String.valueOf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(this)); }
		}
	}
}
