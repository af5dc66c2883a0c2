// Stand-in for Brigadier: a long argument within [minimum, maximum].
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class LongArgumentType implements ArgumentType<Long> {
	private final long minimum;
	private final long maximum;

	private LongArgumentType(long minimum, long maximum) {
		this.minimum = minimum;
		this.maximum = maximum;
	}

	public static LongArgumentType longArg(long min) { return longArg(min, Long.MAX_VALUE); }
	public static LongArgumentType longArg(long min, long max) { return new LongArgumentType(min, max); }
	public static long getLong(CommandContext<?> context, String name) { return context.getArgument(name, Long.class); }

	@Override
	public Long parse(StringReader reader) throws CommandSyntaxException {
		int start = reader.getCursor();
		long result = reader.readLong();
		if (result < minimum) {
			reader.setCursor(start);
			throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.longTooLow().createWithContext(reader, result, minimum);
		}
		if (result > maximum) {
			reader.setCursor(start);
			throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.longTooHigh().createWithContext(reader, result, maximum);
		}
		return result;
	}
}
