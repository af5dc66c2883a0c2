// Stand-in for Minecraft 1.21.1 (host): NBT byte value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ByteTag extends NumericTag {
	ByteTag(byte data) { super(data); }
	/**
	 * A new tag on each call; the game reuses cached ones.
	 */
	public static ByteTag valueOf(byte data) { return new ByteTag(data); }
	public static ByteTag valueOf(boolean b) { return valueOf((byte) (b ? 1 : 0)); }
	public void write(DataOutput output) throws IOException { output.writeByte(getAsByte()); }
	public byte getId() { return TAG_BYTE; }
}
