// Stand-in for Minecraft 1.21.1 (host): variable-length long encoding (7 bits per byte).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class VarLong {
	public static long read(ByteBuf buf) {
		long value = 0;
		int shift = 0;
		byte b;
		do {
			b = buf.readByte();
			value |= (long) (b & 127) << shift;
			shift += 7;
			if (shift > 70) throw new RuntimeException("VarLong too big");
		} while ((b & 128) != 0);
		return value;
	}

	public static ByteBuf write(ByteBuf buf, long value) {
		while ((value & -128L) != 0L) {
			buf.writeByte((int) (value & 127L) | 128);
			value >>>= 7;
		}
		buf.writeByte((int) value);
		return buf;
	}
}
