// Stand-in for Minecraft 1.21.1 (host): NBT float value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class FloatTag extends NumericTag {
	/**
	 * Whole-number getters truncate here (-1.5 gives -1); the game floors (-2).
	 */
	FloatTag(float data) { super(data); }
	public static FloatTag valueOf(float data) { return new FloatTag(data); }
	public void write(DataOutput output) throws IOException { output.writeFloat(getAsFloat()); }
	public byte getId() { return TAG_FLOAT; }
}
