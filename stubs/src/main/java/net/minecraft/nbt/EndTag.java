// Stand-in for Minecraft 1.21.1 (host): NBT end marker.
package net.minecraft.nbt;

import java.io.DataOutput;

public class EndTag implements Tag {
	public static final EndTag INSTANCE = new EndTag();

	private EndTag() {}
	public void write(DataOutput output) {}
	public byte getId() { return TAG_END; }
	public EndTag copy() { return this; }
}
