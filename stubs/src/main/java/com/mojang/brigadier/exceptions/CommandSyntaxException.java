// Stand-in for Brigadier: a command that could not be parsed or run.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
	public static boolean ENABLE_COMMAND_STACK_TRACES = true;
	public static BuiltInExceptionProvider BUILT_IN_EXCEPTIONS = new BuiltInExceptions();

	private final Message message;
	private final String input;
	private final int cursor;

	public CommandSyntaxException(CommandExceptionType type, Message message) { this(type, message, null, -1); }

	public CommandSyntaxException(CommandExceptionType type, Message message, String input, int cursor) {
		super(message.getString(), null, ENABLE_COMMAND_STACK_TRACES, ENABLE_COMMAND_STACK_TRACES);
		this.message = message;
		this.input = input;
		this.cursor = cursor;
	}

	@Override
	public String getMessage() {
		String context = getContext();
		return message.getString() + (context == null ? "" : " at position " + cursor + ": " + context);
	}

	public Message getRawMessage() { return message; }

	// The last few characters read before the error, e.g. "...ution set 2<--[HERE]".
	public String getContext() {
		if (input == null || cursor < 0) return null;
		int at = Math.min(input.length(), cursor);
		return (at > 10 ? "..." : "") + input.substring(Math.max(0, at - 10), at) + "<--[HERE]";
	}

	public String getInput() { return input; }
	public int getCursor() { return cursor; }
}
