// Stand-in for Brigadier: a cursor over the command text.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public class StringReader implements ImmutableStringReader {
	private final String string;
	private int cursor;

	public StringReader(StringReader other) {
		this.string = other.string;
		this.cursor = other.cursor;
	}

	public StringReader(String string) { this.string = string; }
	@Override public String getString() { return string; }
	public void setCursor(int cursor) { this.cursor = cursor; }
	@Override public int getTotalLength() { return string.length(); }
	@Override public int getCursor() { return cursor; }
	@Override public String getRemaining() { return string.substring(cursor); }
	@Override public boolean canRead(int length) { return cursor + length <= string.length(); }
	@Override public boolean canRead() { return canRead(1); }
	@Override public char peek() { return string.charAt(cursor); }
	public void skip() { cursor++; }
	public static boolean isAllowedNumber(char c) { return c >= '0' && c <= '9' || c == '.' || c == '-'; }

	private String readNumber(SimpleCommandExceptionType expected) throws CommandSyntaxException {
		int start = cursor;
		while (canRead() && isAllowedNumber(peek())) skip();
		if (cursor == start) throw expected.createWithContext(this);
		return string.substring(start, cursor);
	}

	private CommandSyntaxException invalid(DynamicCommandExceptionType type, String number) {
		cursor -= number.length();
		return type.createWithContext(this, number);
	}

	public long readLong() throws CommandSyntaxException {
		String number = readNumber(CommandSyntaxException.BUILT_IN_EXCEPTIONS.readerExpectedLong());
		try {
			return Long.parseLong(number);
		} catch (NumberFormatException e) {
			throw invalid(CommandSyntaxException.BUILT_IN_EXCEPTIONS.readerInvalidLong(), number);
		}
	}

	public double readDouble() throws CommandSyntaxException {
		String number = readNumber(CommandSyntaxException.BUILT_IN_EXCEPTIONS.readerExpectedDouble());
		try {
			return Double.parseDouble(number);
		} catch (NumberFormatException e) {
			throw invalid(CommandSyntaxException.BUILT_IN_EXCEPTIONS.readerInvalidDouble(), number);
		}
	}
}
