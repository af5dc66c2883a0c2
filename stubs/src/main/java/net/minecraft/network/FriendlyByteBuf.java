// Stand-in for Minecraft 1.21.1 (host): netty buffer with Minecraft's read/write helpers (shares content with the wrapped buffer).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;
import java.nio.charset.StandardCharsets;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.ResourceLocation;

@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends DuplicatedByteBuf {
	public FriendlyByteBuf(ByteBuf source) { super(source); }

	public FriendlyByteBuf writeVarInt(int value) {
		VarInt.write(this, value);
		return this;
	}

	public int readVarInt() { return VarInt.read(this); }

	public FriendlyByteBuf writeUtf(String s) { return writeUtf(s, 32767); }

	public FriendlyByteBuf writeUtf(String s, int maxLength) {
		ByteBufCodecs.stringUtf8(maxLength).encode(this, s);
		return this;
	}

	public String readUtf() { return readUtf(32767); }

	public String readUtf(int maxLength) {
		int n = readVarInt();
		String s = toString(readerIndex(), n, StandardCharsets.UTF_8);
		skipBytes(n);
		return s;
	}

	public FriendlyByteBuf writeResourceLocation(ResourceLocation id) { return writeUtf(id.toString()); }

	public ResourceLocation readResourceLocation() { return ResourceLocation.parse(readUtf()); }

	public FriendlyByteBuf writeBlockPos(BlockPos pos) {
		writeLong(pos.asLong());
		return this;
	}

	public BlockPos readBlockPos() { return BlockPos.of(readLong()); }

	public FriendlyByteBuf writeNbt(Tag tag) {
		ByteBufCodecs.TAG.encode(this, tag);
		return this;
	}

	public CompoundTag readNbt() { return ByteBufCodecs.COMPOUND_TAG.decode(this); }
}
