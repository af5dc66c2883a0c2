// Stand-in for Minecraft 1.21.1 (host): stream codecs of basic values over netty buffers.
package net.minecraft.network.codec;

import com.mojang.serialization.Codec;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.IntFunction;
import net.minecraft.core.Registry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.VarInt;
import net.minecraft.network.VarLong;
import net.minecraft.resources.ResourceKey;

public interface ByteBufCodecs {
	StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
	StreamCodec<ByteBuf, Byte> BYTE = StreamCodec.of((b, v) -> b.writeByte(v), ByteBuf::readByte);
	StreamCodec<ByteBuf, Short> SHORT = StreamCodec.of((b, v) -> b.writeShort(v), ByteBuf::readShort);
	StreamCodec<ByteBuf, Integer> INT = StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);
	StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(VarInt::write, VarInt::read);
	StreamCodec<ByteBuf, Long> VAR_LONG = StreamCodec.of(VarLong::write, VarLong::read);
	StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);
	StreamCodec<ByteBuf, Double> DOUBLE = StreamCodec.of(ByteBuf::writeDouble, ByteBuf::readDouble);
	StreamCodec<ByteBuf, byte[]> BYTE_ARRAY = StreamCodec.of((b, v) -> {
		VarInt.write(b, v.length);
		b.writeBytes(v);
	}, b -> {
		byte[] v = new byte[VarInt.read(b)];
		b.readBytes(v);
		return v;
	});
	StreamCodec<ByteBuf, String> STRING_UTF8 = stringUtf8(32767);
	StreamCodec<ByteBuf, Tag> TAG = StreamCodec.of((b, t) -> {
		try {
			NbtIo.writeAnyTag(t, new ByteBufOutputStream(b));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}, b -> {
		try {
			return NbtIo.readAnyTag(new ByteBufInputStream(b), NbtAccounter.unlimitedHeap());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	});
	StreamCodec<ByteBuf, CompoundTag> COMPOUND_TAG = TAG.map(t -> t instanceof CompoundTag c ? c : new CompoundTag(), t -> t);

	static StreamCodec<ByteBuf, String> stringUtf8(int maxLength) {
		return StreamCodec.of((b, s) -> {
			if (s.length() > maxLength) throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
			byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
			VarInt.write(b, bytes.length);
			b.writeBytes(bytes);
		}, b -> {
			int n = VarInt.read(b);
			String s = b.toString(b.readerIndex(), n, StandardCharsets.UTF_8);
			b.skipBytes(n);
			return s;
		});
	}

	static <T> StreamCodec<RegistryFriendlyByteBuf, T> fromCodecWithRegistries(Codec<T> codec) {
		return StreamCodec.of((b, v) -> TAG.encode(b, codec.encodeStart(b.registryAccess().createSerializationContext(NbtOps.INSTANCE), v).getOrThrow()),
				b -> codec.parse(b.registryAccess().createSerializationContext(NbtOps.INSTANCE), TAG.decode(b)).getOrThrow());
	}

	static <B extends ByteBuf, V> StreamCodec<B, Optional<V>> optional(StreamCodec<B, V> codec) {
		return StreamCodec.of((b, o) -> {
			b.writeBoolean(o.isPresent());
			o.ifPresent(v -> codec.encode(b, v));
		}, b -> b.readBoolean() ? Optional.of(codec.decode(b)) : Optional.empty());
	}

	static <B extends ByteBuf, V, C extends Collection<V>> StreamCodec<B, C> collection(IntFunction<C> factory, StreamCodec<? super B, V> codec) {
		return StreamCodec.of((b, c) -> {
			VarInt.write(b, c.size());
			for (V v : c) codec.encode(b, v);
		}, b -> {
			int n = VarInt.read(b);
			C c = factory.apply(n);
			for (int i = 0; i < n; i++) c.add(codec.decode(b));
			return c;
		});
	}

	static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
		return codec -> collection(ArrayList::new, codec);
	}

	static <B extends ByteBuf, K, V, M extends Map<K, V>> StreamCodec<B, M> map(IntFunction<? extends M> factory, StreamCodec<? super B, K> keyCodec, StreamCodec<? super B, V> valueCodec) {
		return StreamCodec.of((b, m) -> {
			VarInt.write(b, m.size());
			m.forEach((k, v) -> {
				keyCodec.encode(b, k);
				valueCodec.encode(b, v);
			});
		}, b -> {
			int n = VarInt.read(b);
			M m = factory.apply(n);
			for (int i = 0; i < n; i++) {
				K k = keyCodec.decode(b);
				m.put(k, valueCodec.decode(b));
			}
			return m;
		});
	}

	static <T> StreamCodec<RegistryFriendlyByteBuf, T> registry(ResourceKey<? extends Registry<T>> key) {
		return StreamCodec.of((b, v) -> VarInt.write(b, b.registryAccess().registryOrThrow(key).getId(v)),
				b -> b.registryAccess().registryOrThrow(key).byIdOrThrow(VarInt.read(b)));
	}
}
