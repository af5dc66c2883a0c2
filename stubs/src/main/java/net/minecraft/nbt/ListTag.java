// Stand-in for Minecraft 1.21.1 (host): NBT list of tags of one type.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends CollectionTag<Tag> {
	private final List<Tag> list;

	public ListTag() { this(new ArrayList<>()); }
	ListTag(List<Tag> list) { this.list = list; }
	public byte getId() { return TAG_LIST; }
	public int size() { return list.size(); }
	public Tag get(int i) { return list.get(i); }
	public byte getElementType() { return list.isEmpty() ? TAG_END : list.getFirst().getId(); }
	public void clear() { list.clear(); }

	/**
	 * set and remove are not overridden, so they throw UnsupportedOperationException here; the
	 * game's list supports both.
	 */
	public void add(int i, Tag tag) {
		if (!list.isEmpty() && tag.getId() != getElementType()) throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + getElementType());
		list.add(i, tag);
	}

	public void write(DataOutput output) throws IOException {
		output.writeByte(getElementType());
		output.writeInt(list.size());
		for (Tag t : list) t.write(output);
	}

	private Tag at(int i) { return i >= 0 && i < list.size() ? list.get(i) : EndTag.INSTANCE; }
	public CompoundTag getCompound(int i) { return at(i) instanceof CompoundTag c ? c : new CompoundTag(); }
	public ListTag getList(int i) { return at(i) instanceof ListTag l ? l : new ListTag(); }
	public int getInt(int i) { return at(i) instanceof IntTag t ? t.getAsInt() : 0; }
	public double getDouble(int i) { return at(i) instanceof DoubleTag t ? t.getAsDouble() : 0.0; }
	public String getString(int i) { return at(i) instanceof EndTag ? "" : at(i).getAsString(); }

	public ListTag copy() {
		ListTag l = new ListTag();
		for (Tag t : list) l.list.add(t.copy());
		return l;
	}

	@Override public boolean equals(Object o) { return o instanceof ListTag l && l.list.equals(list); }
	@Override public int hashCode() { return list.hashCode(); }
}
