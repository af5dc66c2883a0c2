// Stand-in for Minecraft 1.21.1 (host): variable-length int encoding (7 bits per byte).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class VarInt {
	public static int read(ByteBuf buf) {
		int value = 0, shift = 0;
		byte b;
		do {
			b = buf.readByte();
			value |= (b & 127) << shift;
			shift += 7;
		} while ((b & 128) != 0);
		return value;
	}

	public static ByteBuf write(ByteBuf buf, int value) {
		for (; (value & -128) != 0; value >>>= 7) buf.writeByte(value & 127 | 128);
		return buf.writeByte(value);
	}
}
