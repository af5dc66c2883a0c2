// Stand-in for Brigadier: a command that could not be parsed or run, with the input and the position of the fault.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
	private final Message message;
	private final String input;
	private final int cursor;

	public CommandSyntaxException(CommandExceptionType type, Message message, String input, int cursor) {
		super(message.getString());
		this.message = message;
		this.input = input;
		this.cursor = cursor;
	}

	public static CommandSyntaxException at(String input, int cursor, String message) { return new CommandSyntaxException(null, new LiteralMessage(message), input, cursor); }
	public Message getRawMessage() { return message; }

	// The last few characters read before the fault, e.g. "...ution set 2<--[HERE]".
	public String getContext() { return (cursor > 10 ? "..." : "") + input.substring(Math.max(0, cursor - 10), cursor) + "<--[HERE]"; }
}
