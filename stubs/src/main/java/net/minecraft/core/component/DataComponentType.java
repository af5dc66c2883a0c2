// Stand-in for Minecraft 1.21.1 (host): type of an item data component (its save codec; the network codec is not kept).
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public interface DataComponentType<T> {
	Codec<DataComponentType<?>> CODEC = Codec.lazyInitialized(() -> BuiltInRegistries.DATA_COMPONENT_TYPE.byNameCodec());
	static <T> Builder<T> builder() { return new Builder<>(); }
	Codec<T> codec();

	class Builder<T> {
		private Codec<T> codec;

		public Builder<T> persistent(Codec<T> codec) { this.codec = codec; return this; }
		public Builder<T> networkSynchronized(StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) { return this; }
		/**
		 * A no-op here, unlike the game, which caches the codec's encodings.
		 */
		public Builder<T> cacheEncoding() { return this; }

		public DataComponentType<T> build() {
			Codec<T> c = codec;
			return new DataComponentType<>() {
				public Codec<T> codec() { return c; }
				@Override public String toString() { return String.valueOf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(this)); }
			};
		}
	}
}
