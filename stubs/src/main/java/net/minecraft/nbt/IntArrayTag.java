// Stand-in for Minecraft 1.21.1 (host): NBT int array.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class IntArrayTag extends CollectionTag<IntTag> {
	private final int[] data;

	public IntArrayTag(int[] data) { this.data = data; }
	public int[] getAsIntArray() { return data; }
	public byte getId() { return TAG_INT_ARRAY; }
	public IntArrayTag copy() { return new IntArrayTag(data.clone()); }
	public int size() { return data.length; }
	/**
	 * set, add and remove throw here as AbstractList defaults; the game's tag edits its array.
	 */
	public IntTag get(int i) { return IntTag.valueOf(data[i]); }

	public void write(DataOutput output) throws IOException {
		output.writeInt(data.length);
		for (int v : data) output.writeInt(v);
	}

	@Override public boolean equals(Object o) { return o instanceof IntArrayTag t && Arrays.equals(t.data, data); }
	@Override public int hashCode() { return Arrays.hashCode(data); }
}
