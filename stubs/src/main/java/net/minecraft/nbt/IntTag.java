// Stand-in for Minecraft 1.21.1 (host): NBT int value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class IntTag extends NumericTag {
	IntTag(int data) { super(data); }
	/**
	 * A new tag on each call; the game reuses cached ones.
	 */
	public static IntTag valueOf(int data) { return new IntTag(data); }
	public void write(DataOutput output) throws IOException { output.writeInt(getAsInt()); }
	public byte getId() { return TAG_INT; }
}
