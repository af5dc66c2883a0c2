// Stand-in for Minecraft 1.21.1 (host): an NBT value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
	/**
	 * No ids for byte and long arrays here, unlike the game.
	 */
	byte TAG_END = 0, TAG_BYTE = 1, TAG_SHORT = 2, TAG_INT = 3, TAG_LONG = 4, TAG_FLOAT = 5, TAG_DOUBLE = 6, TAG_STRING = 8, TAG_LIST = 9, TAG_COMPOUND = 10, TAG_INT_ARRAY = 11;
	int TAG_ANY_NUMERIC = 99;
	void write(DataOutput output) throws IOException;
	byte getId();
	Tag copy();
	default String getAsString() { return toString(); }
}
