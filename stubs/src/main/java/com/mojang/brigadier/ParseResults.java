// Stand-in for Brigadier: the outcome of parsing a command: the last node reached, the arguments read, the error if any.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import java.util.HashMap;
import java.util.Map;

public class ParseResults<S> {
	final S source;
	final String input;
	final Map<String, Object> args = new HashMap<>();
	CommandNode<S> node;
	CommandSyntaxException error;

	ParseResults(S source, String input, CommandNode<S> node) {
		this.source = source;
		this.input = input;
		this.node = node;
	}
}
