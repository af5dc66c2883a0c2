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

	public static LongArgumentType longArg(long min) { return new LongArgumentType(min, Long.MAX_VALUE); }
	public static long getLong(CommandContext<?> context, String name) { return context.getArgument(name, Long.class); }

	@Override
	public Long parse(StringReader reader) throws CommandSyntaxException {
		int start = reader.getCursor();
		long result = reader.readLong();
		// On a failed range check the reader's cursor stays after the number; Brigadier resets it
		// to start before throwing.
		if (result >= minimum && result <= maximum) return result;
		throw CommandSyntaxException.at(reader.getString(), start, "Long must not be "
				+ (result < minimum ? "less than " + minimum : "more than " + maximum) + ", found " + result);
	}
}
