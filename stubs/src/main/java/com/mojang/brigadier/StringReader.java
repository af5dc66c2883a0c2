// Stand-in for Brigadier: a cursor over the command text.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
	private final String string;
	private int cursor;

	public StringReader(String string) { this.string = string; }
	public String getString() { return string; }
	public int getCursor() { return cursor; }
	public void setCursor(int cursor) { this.cursor = cursor; }
	public boolean canRead() { return cursor < string.length(); }
	public char peek() { return string.charAt(cursor); }
	public void skip() { cursor++; }

	public long readLong() throws CommandSyntaxException {
		String number = readNumber();
		try {
			return Long.parseLong(number);
		} catch (NumberFormatException e) {
			throw invalid("long", number);
		}
	}

	public double readDouble() throws CommandSyntaxException {
		String number = readNumber();
		try {
			return Double.parseDouble(number);
		} catch (NumberFormatException e) {
			throw invalid("double", number);
		}
	}

	private String readNumber() {
		int start = cursor;
		while (canRead() && "0123456789.-".indexOf(peek()) >= 0) skip();
		return string.substring(start, cursor);
	}

	private CommandSyntaxException invalid(String kind, String number) {
		cursor -= number.length();
		// The error is built with no exception type in this stub, unlike Brigadier, whose reader
		// errors carry built-in types.
		return CommandSyntaxException.at(string, cursor, number.isEmpty() ? "Expected " + kind : "Invalid " + kind + " '" + number + "'");
	}
}
