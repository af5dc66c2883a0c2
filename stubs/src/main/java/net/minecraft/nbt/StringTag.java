// Stand-in for Minecraft 1.21.1 (host): NBT string value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class StringTag implements Tag {
	private static final StringTag EMPTY = new StringTag("");
	private final String data;

	private StringTag(String data) { this.data = data; }

	public static StringTag valueOf(String data) { return data.isEmpty() ? EMPTY : new StringTag(data); }

	public void write(DataOutput output) throws IOException { output.writeUTF(data); }

	public byte getId() { return TAG_STRING; }

	public StringTag copy() { return this; }

	@Override public String getAsString() { return data; }

	@Override public boolean equals(Object o) { return this == o || o instanceof StringTag t && t.data.equals(data); }

	@Override public int hashCode() { return data.hashCode(); }

	@Override public String toString() { return quoteAndEscape(data); }

	public static String quoteAndEscape(String s) {
		StringBuilder b = new StringBuilder(" ");
		char quote = 0;
		for (char c : s.toCharArray()) {
			if (c == '\\') b.append('\\');
			else if (c == '"' || c == '\'') {
				if (quote == 0) quote = c == '"' ? '\'' : '"';
				if (quote == c) b.append('\\');
			}
			b.append(c);
		}
		if (quote == 0) quote = '"';
		b.setCharAt(0, quote);
		return b.append(quote).toString();
	}
}
