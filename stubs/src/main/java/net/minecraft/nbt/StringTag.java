// Stand-in for Minecraft 1.21.1 (host): NBT string value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class StringTag implements Tag {
	private final String data;

	private StringTag(String data) { this.data = data; }
	public static StringTag valueOf(String data) { return new StringTag(data); }
	public void write(DataOutput output) throws IOException { output.writeUTF(data); }
	public byte getId() { return TAG_STRING; }
	public StringTag copy() { return this; }
	@Override public String getAsString() { return data; }
	@Override public boolean equals(Object o) { return o instanceof StringTag t && t.data.equals(data); }
	@Override public int hashCode() { return data.hashCode(); }
	/**
	 * No escaping here, so quotes or backslashes inside print raw, unlike the game's SNBT.
	 */
	@Override public String toString() { return '"' + data + '"'; }
}
