// Stand-in for Minecraft 1.21.1 (host): NBT float value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class FloatTag extends NumericTag {
	private final float data;

	FloatTag(float data) { this.data = data; }

	public static FloatTag valueOf(float data) { return new FloatTag(data); }

	public static final FloatTag ZERO = new FloatTag(0.0F);

	public void write(DataOutput output) throws IOException { output.writeFloat(data); }

	public byte getId() { return TAG_FLOAT; }

	public FloatTag copy() { return this; }

	public long getAsLong() { return (long) Math.floor(data); }

	public int getAsInt() { return (int) Math.floor(data); }

	public short getAsShort() { return (short) Math.floor(data); }

	public byte getAsByte() { return (byte) Math.floor(data); }

	public double getAsDouble() { return data; }

	public float getAsFloat() { return (float) data; }

	public Number getAsNumber() { return data; }

	@Override public boolean equals(Object o) { return this == o || o instanceof FloatTag t && t.data == data; }

	@Override public int hashCode() { return Float.hashCode(data); }

	@Override public String toString() { return data + "f"; }
}
