// Stand-in for Minecraft 1.21.1 (host): stream codecs of basic values over netty buffers.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.VarInt;

public interface ByteBufCodecs {
	StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
	StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(VarInt::write, VarInt::read);
}
