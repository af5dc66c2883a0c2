// Stand-in for Minecraft 1.21.1 (host): NBT short value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ShortTag extends NumericTag {
	ShortTag(short data) { super(data); }
	/**
	 * A new tag on each call; the game reuses cached ones.
	 */
	public static ShortTag valueOf(short data) { return new ShortTag(data); }
	public void write(DataOutput output) throws IOException { output.writeShort(getAsShort()); }
	public byte getId() { return TAG_SHORT; }
}
