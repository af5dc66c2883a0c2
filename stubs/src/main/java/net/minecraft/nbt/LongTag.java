// Stand-in for Minecraft 1.21.1 (host): NBT long value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class LongTag extends NumericTag {
	LongTag(long data) { super(data); }
	/**
	 * A new tag on each call; the game reuses cached ones.
	 */
	public static LongTag valueOf(long data) { return new LongTag(data); }
	public void write(DataOutput output) throws IOException { output.writeLong(getAsLong()); }
	public byte getId() { return TAG_LONG; }
}
