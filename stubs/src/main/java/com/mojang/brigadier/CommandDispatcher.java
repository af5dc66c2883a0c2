// Stand-in for Brigadier: the command tree; parses text against it word by word, runs commands, lists completions.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
	private final CommandNode<S> root = new CommandNode<>("", null, null, s -> true, null);

	public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
		LiteralCommandNode<S> node = command.build();
		root.addChild(node);
		return node;
	}

	public int execute(String input, S source) throws CommandSyntaxException {
		ParseResults<S> parse = parse(input, source);
		if (parse.error != null) throw parse.error;
		if (parse.node.getCommand() == null) throw CommandSyntaxException.at(input, input.length(), "Unknown or incomplete command");
		return parse.node.getCommand().run(new CommandContext<>(source, parse.args));
	}

	// Per word: the usable literal equal to it, else the first argument reading it; a single failed argument reports its error.
	public ParseResults<S> parse(String command, S source) {
		ParseResults<S> parse = new ParseResults<>(source, command, root);
		StringReader reader = new StringReader(command);
		try {
			while (reader.canRead()) {
				int start = reader.getCursor(), end = command.indexOf(' ', start), failures = 0;
				String word = command.substring(start, end < 0 ? command.length() : end);
				CommandNode<S> next = null;
				CommandSyntaxException failure = null;
				for (CommandNode<S> child : parse.node.getChildren()) {
					// This takes the first usable child in insertion order. Brigadier gives a
					// matching literal precedence over argument siblings and compares every branch
					// that parses.
					if (!child.canUse(source) || child.getType() == null && !word.equals(child.getName())) continue;
					reader.setCursor(start + word.length());
					try {
						if (child.getType() != null) {
							reader.setCursor(start);
							parse.args.put(child.getName(), child.getType().parse(reader));
							if (reader.canRead() && reader.peek() != ' ') throw CommandSyntaxException.at(command, reader.getCursor(), "Expected whitespace to end one argument, but found trailing data");
						}
						next = child;
						break;
					} catch (CommandSyntaxException e) {
						failure = e;
						failures++;
					}
				}
				if (next == null) throw failures == 1 ? failure : CommandSyntaxException.at(command, start, parse.node == root ? "Unknown or incomplete command" : "Incorrect argument for command");
				parse.node = next;
				if (reader.canRead()) reader.skip();
			}
		} catch (CommandSyntaxException e) {
			parse.error = e;
		}
		return parse;
	}

	// Completions for the last word: asks the usable children of the node that the words before it lead to.
	public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
		int start = parse.input.lastIndexOf(' ') + 1;
		ParseResults<S> before = parse(parse.input.substring(0, Math.max(0, start - 1)), parse.source);
		SuggestionsBuilder builder = new SuggestionsBuilder(parse.input, start);
		if (before.error == null) for (CommandNode<S> child : before.node.getChildren()) {
			try {
				if (child.canUse(parse.source)) child.listSuggestions(new CommandContext<>(parse.source, before.args), builder);
			} catch (CommandSyntaxException ignored) {
			}
		}
		return builder.buildFuture();
	}
}
