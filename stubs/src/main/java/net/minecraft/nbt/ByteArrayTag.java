// Stand-in for Minecraft 1.21.1 (host): NBT byte array.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class ByteArrayTag extends CollectionTag<ByteTag> {
	private byte[] data;

	public ByteArrayTag(byte[] data) { this.data = data; }

	public ByteArrayTag(java.util.List<Byte> data) {
		this.data = new byte[data.size()];
		for (int i = 0; i < this.data.length; i++) this.data[i] = data.get(i);
	}

	public byte[] getAsByteArray() { return data; }

	public void write(DataOutput output) throws IOException {
		output.writeInt(data.length);
		for (byte v : data) output.writeByte(v);
	}

	public byte getId() { return TAG_BYTE_ARRAY; }

	public ByteArrayTag copy() { return new ByteArrayTag(data.clone()); }

	public int size() { return data.length; }

	public ByteTag get(int i) { return ByteTag.valueOf(data[i]); }

	public ByteTag set(int i, ByteTag tag) {
		byte old = data[i];
		data[i] = tag.getAsByte();
		return ByteTag.valueOf(old);
	}

	public void add(int i, ByteTag tag) {
		byte[] n = Arrays.copyOf(data, data.length + 1);
		System.arraycopy(data, i, n, i + 1, data.length - i);
		n[i] = tag.getAsByte();
		data = n;
	}

	public ByteTag remove(int i) {
		byte old = data[i];
		byte[] n = new byte[data.length - 1];
		System.arraycopy(data, 0, n, 0, i);
		System.arraycopy(data, i + 1, n, i, data.length - i - 1);
		data = n;
		return ByteTag.valueOf(old);
	}

	public boolean setTag(int i, Tag tag) {
		if (!(tag instanceof NumericTag n)) return false;
		data[i] = n.getAsByte();
		return true;
	}

	public boolean addTag(int i, Tag tag) {
		if (!(tag instanceof NumericTag n)) return false;
		add(i, ByteTag.valueOf(n.getAsByte()));
		return true;
	}

	public byte getElementType() { return TAG_BYTE; }

	public void clear() { data = new byte[0]; }

	@Override public boolean equals(Object o) { return this == o || o instanceof ByteArrayTag t && Arrays.equals(t.data, data); }

	@Override public int hashCode() { return Arrays.hashCode(data); }

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder("[B;");
		for (int i = 0; i < data.length; i++) b.append(i == 0 ? "" : ",").append(data[i]).append("B");
		return b.append(']').toString();
	}
}
