// Stand-in for Minecraft 1.21.1 (host): NBT double value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class DoubleTag extends NumericTag {
	/**
	 * Whole-number getters truncate here (-1.5 gives -1); the game floors (-2).
	 */
	DoubleTag(double data) { super(data); }
	public static DoubleTag valueOf(double data) { return new DoubleTag(data); }
	public void write(DataOutput output) throws IOException { output.writeDouble(getAsDouble()); }
	public byte getId() { return TAG_DOUBLE; }
}
