// Stand-in for Minecraft 1.21.1 (host): a numeric NBT value (here the number itself is kept by this base class).
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
	private final Number data;

	NumericTag(Number data) { this.data = data; }
	public long getAsLong() { return data.longValue(); }
	public int getAsInt() { return data.intValue(); }
	public short getAsShort() { return data.shortValue(); }
	public byte getAsByte() { return data.byteValue(); }
	public double getAsDouble() { return data.doubleValue(); }
	public float getAsFloat() { return data.floatValue(); }
	public Number getAsNumber() { return data; }
	public Tag copy() { return this; }
	@Override public boolean equals(Object o) { return o instanceof NumericTag t && t.data.equals(data); }
	@Override public int hashCode() { return data.hashCode(); }
	@Override public String toString() { return data.toString(); }
}
