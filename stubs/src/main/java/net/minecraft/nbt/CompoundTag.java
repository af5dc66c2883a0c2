// Stand-in for Minecraft 1.21.1 (host): NBT map of named tags.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
	private final Map<String, Tag> tags;

	/**
	 * Keys keep insertion order here, so getAllKeys and write list them as they were put; the
	 * game's map is a HashMap with no set order.
	 */
	public CompoundTag() { this(new LinkedHashMap<>()); }
	protected CompoundTag(Map<String, Tag> tags) { this.tags = tags; }

	public void write(DataOutput output) throws IOException {
		for (Map.Entry<String, Tag> e : tags.entrySet()) {
			output.writeByte(e.getValue().getId());
			output.writeUTF(e.getKey());
			e.getValue().write(output);
		}
		output.writeByte(TAG_END);
	}

	public byte getId() { return TAG_COMPOUND; }
	public Set<String> getAllKeys() { return tags.keySet(); }
	public Tag put(String key, Tag value) { return tags.put(key, value); }
	public void putByte(String key, byte v) { put(key, ByteTag.valueOf(v)); }
	public void putShort(String key, short v) { put(key, ShortTag.valueOf(v)); }
	public void putInt(String key, int v) { put(key, IntTag.valueOf(v)); }
	public void putLong(String key, long v) { put(key, LongTag.valueOf(v)); }
	public void putUUID(String key, UUID v) { put(key, NbtUtils.createUUID(v)); }
	public UUID getUUID(String key) { return NbtUtils.loadUUID(get(key)); }
	public boolean hasUUID(String key) { return get(key) instanceof IntArrayTag a && a.size() == 4; }
	public void putFloat(String key, float v) { put(key, FloatTag.valueOf(v)); }
	public void putDouble(String key, double v) { put(key, DoubleTag.valueOf(v)); }
	public void putString(String key, String v) { put(key, StringTag.valueOf(v)); }
	public void putIntArray(String key, int[] v) { put(key, new IntArrayTag(v)); }
	public void putBoolean(String key, boolean v) { put(key, ByteTag.valueOf(v)); }
	public Tag get(String key) { return tags.get(key); }
	public boolean contains(String key) { return tags.containsKey(key); }

	public boolean contains(String key, int type) {
		int id = tags.containsKey(key) ? get(key).getId() : TAG_END;
		return id == type || type == TAG_ANY_NUMERIC && id >= TAG_BYTE && id <= TAG_DOUBLE;
	}

	private NumericTag numeric(String key) { return tags.get(key) instanceof NumericTag n ? n : IntTag.valueOf(0); }
	public byte getByte(String key) { return numeric(key).getAsByte(); }
	public short getShort(String key) { return numeric(key).getAsShort(); }
	public int getInt(String key) { return numeric(key).getAsInt(); }
	public long getLong(String key) { return numeric(key).getAsLong(); }
	public float getFloat(String key) { return numeric(key).getAsFloat(); }
	public double getDouble(String key) { return numeric(key).getAsDouble(); }
	public boolean getBoolean(String key) { return getByte(key) != 0; }
	public String getString(String key) { return tags.get(key) instanceof StringTag s ? s.getAsString() : ""; }
	public int[] getIntArray(String key) { return tags.get(key) instanceof IntArrayTag t ? t.getAsIntArray() : new int[0]; }
	public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
	public ListTag getList(String key, int type) { return tags.get(key) instanceof ListTag l && (l.isEmpty() || l.getElementType() == type) ? l : new ListTag(); }
	public void remove(String key) { tags.remove(key); }
	public boolean isEmpty() { return tags.isEmpty(); }

	public CompoundTag copy() {
		Map<String, Tag> m = new LinkedHashMap<>();
		tags.forEach((k, v) -> m.put(k, v.copy()));
		return new CompoundTag(m);
	}

	@Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
	@Override public int hashCode() { return tags.hashCode(); }
	/**
	 * Prints Java map text such as {a=1, s="x"}, not the game's SNBT such as {a:1,s:"x"}.
	 */
	@Override public String toString() { return tags.toString(); }
}
