// Stand-in for Brigadier: the default English texts of the built-in errors.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.LiteralMessage;

public class BuiltInExceptions implements BuiltInExceptionProvider {
	private static Dynamic2CommandExceptionType bound(String kind, String relation) {
		return new Dynamic2CommandExceptionType((found, limit) ->
				new LiteralMessage(kind + " must not be " + relation + " than " + limit + ", found " + found));
	}

	private static SimpleCommandExceptionType simple(String text) { return new SimpleCommandExceptionType(new LiteralMessage(text)); }
	private static DynamicCommandExceptionType dynamic(String prefix, String suffix) { return new DynamicCommandExceptionType(value -> new LiteralMessage(prefix + value + suffix)); }

	private static final Dynamic2CommandExceptionType DOUBLE_TOO_LOW = bound("Double", "less");
	private static final Dynamic2CommandExceptionType DOUBLE_TOO_HIGH = bound("Double", "more");
	private static final Dynamic2CommandExceptionType LONG_TOO_LOW = bound("Long", "less");
	private static final Dynamic2CommandExceptionType LONG_TOO_HIGH = bound("Long", "more");
	private static final DynamicCommandExceptionType LITERAL_INCORRECT = dynamic("Expected literal ", "");
	private static final SimpleCommandExceptionType READER_EXPECTED_LONG = simple("Expected long");
	private static final DynamicCommandExceptionType READER_INVALID_LONG = dynamic("Invalid long '", "'");
	private static final SimpleCommandExceptionType READER_EXPECTED_DOUBLE = simple("Expected double");
	private static final DynamicCommandExceptionType READER_INVALID_DOUBLE = dynamic("Invalid double '", "'");
	private static final SimpleCommandExceptionType DISPATCHER_UNKNOWN_COMMAND = simple("Unknown or incomplete command");
	private static final SimpleCommandExceptionType DISPATCHER_UNKNOWN_ARGUMENT = simple("Incorrect argument for command");
	private static final SimpleCommandExceptionType DISPATCHER_EXPECTED_ARGUMENT_SEPARATOR =
			simple("Expected whitespace to end one argument, but found trailing data");

	@Override public Dynamic2CommandExceptionType doubleTooLow() { return DOUBLE_TOO_LOW; }
	@Override public Dynamic2CommandExceptionType doubleTooHigh() { return DOUBLE_TOO_HIGH; }
	@Override public Dynamic2CommandExceptionType longTooLow() { return LONG_TOO_LOW; }
	@Override public Dynamic2CommandExceptionType longTooHigh() { return LONG_TOO_HIGH; }
	@Override public DynamicCommandExceptionType literalIncorrect() { return LITERAL_INCORRECT; }
	@Override public SimpleCommandExceptionType readerExpectedLong() { return READER_EXPECTED_LONG; }
	@Override public DynamicCommandExceptionType readerInvalidLong() { return READER_INVALID_LONG; }
	@Override public SimpleCommandExceptionType readerExpectedDouble() { return READER_EXPECTED_DOUBLE; }
	@Override public DynamicCommandExceptionType readerInvalidDouble() { return READER_INVALID_DOUBLE; }
	@Override public SimpleCommandExceptionType dispatcherUnknownCommand() { return DISPATCHER_UNKNOWN_COMMAND; }
	@Override public SimpleCommandExceptionType dispatcherUnknownArgument() { return DISPATCHER_UNKNOWN_ARGUMENT; }
	@Override public SimpleCommandExceptionType dispatcherExpectedArgumentSeparator() { return DISPATCHER_EXPECTED_ARGUMENT_SEPARATOR; }
}
