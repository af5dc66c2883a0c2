// Stand-in for Brigadier: the errors the parser and argument types raise.
package com.mojang.brigadier.exceptions;

public interface BuiltInExceptionProvider {
	Dynamic2CommandExceptionType doubleTooLow();

	Dynamic2CommandExceptionType doubleTooHigh();

	Dynamic2CommandExceptionType longTooLow();

	Dynamic2CommandExceptionType longTooHigh();

	DynamicCommandExceptionType literalIncorrect();

	SimpleCommandExceptionType readerExpectedLong();

	DynamicCommandExceptionType readerInvalidLong();

	SimpleCommandExceptionType readerExpectedDouble();

	DynamicCommandExceptionType readerInvalidDouble();

	SimpleCommandExceptionType dispatcherUnknownCommand();

	SimpleCommandExceptionType dispatcherUnknownArgument();

	SimpleCommandExceptionType dispatcherExpectedArgumentSeparator();
}
