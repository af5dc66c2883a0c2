// Stand-in for Brigadier: what a running command sees (source, input, parsed arguments).
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import java.util.Map;

public class CommandContext<S> {
	private final S source;
	private final String input;
	private final Map<String, ParsedArgument<S, ?>> arguments;
	private final Command<S> command;

	public CommandContext(S source, String input, Map<String, ParsedArgument<S, ?>> arguments, Command<S> command) {
		this.source = source;
		this.input = input;
		this.arguments = arguments;
		this.command = command;
	}

	public S getSource() { return source; }
	public String getInput() { return input; }
	public Command<S> getCommand() { return command; }

	@SuppressWarnings("unchecked")
	public <V> V getArgument(String name, Class<V> clazz) {
		ParsedArgument<S, ?> argument = arguments.get(name);
		if (argument == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
		Object result = argument.getResult();
		if (!box(clazz).isInstance(result)) {
			throw new IllegalArgumentException("Argument '" + name + "' is defined as "
					+ result.getClass().getSimpleName() + ", not " + clazz);
		}
		return (V) result;
	}

	private static Class<?> box(Class<?> c) {
		if (!c.isPrimitive()) return c;
		return c == int.class ? Integer.class : c == long.class ? Long.class : c == double.class ? Double.class
				: c == float.class ? Float.class : c == boolean.class ? Boolean.class : c == char.class ? Character.class
				: c == byte.class ? Byte.class : Short.class;
	}
}
