// Stand-in for Brigadier: the command tree; parses text against it, runs commands, lists completions.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.context.ParsedCommandNode;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
	public static final char ARGUMENT_SEPARATOR_CHAR = ' ';
	private final RootCommandNode<S> root;

	public CommandDispatcher(RootCommandNode<S> root) { this.root = root; }
	public CommandDispatcher() { this(new RootCommandNode<>()); }

	public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
		LiteralCommandNode<S> build = command.build();
		root.addChild(build);
		return build;
	}

	public RootCommandNode<S> getRoot() { return root; }
	public int execute(String input, S source) throws CommandSyntaxException { return execute(parse(input, source)); }

	public int execute(ParseResults<S> parse) throws CommandSyntaxException {
		ImmutableStringReader reader = parse.getReader();
		if (reader.canRead()) {
			if (parse.getExceptions().size() == 1) throw parse.getExceptions().values().iterator().next();
			if (parse.getContext().getRange().isEmpty()) {
				throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownCommand().createWithContext(reader);
			}
			throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownArgument().createWithContext(reader);
		}
		CommandContext<S> context = parse.getContext().build(reader.getString());
		if (context.getCommand() == null) {
			throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownCommand().createWithContext(reader);
		}
		return context.getCommand().run(context);
	}

	public ParseResults<S> parse(String command, S source) { return parse(new StringReader(command), source); }
	public ParseResults<S> parse(StringReader command, S source) { return parseNodes(root, command, new CommandContextBuilder<>(this, source, root, command.getCursor())); }

	// Tries every usable child at the reader and keeps the best outcome: fully read first, then error-free.
	private ParseResults<S> parseNodes(CommandNode<S> node, StringReader originalReader, CommandContextBuilder<S> contextSoFar) {
		S source = contextSoFar.getSource();
		Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
		List<ParseResults<S>> potentials = new ArrayList<>();
		int cursor = originalReader.getCursor();
		for (CommandNode<S> child : node.getRelevantNodes(originalReader)) {
			if (!child.canUse(source)) continue;
			CommandContextBuilder<S> context = contextSoFar.copy();
			StringReader reader = new StringReader(originalReader);
			try {
				child.parse(reader, context);
				if (reader.canRead() && reader.peek() != ARGUMENT_SEPARATOR_CHAR) {
					throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherExpectedArgumentSeparator().createWithContext(reader);
				}
			} catch (CommandSyntaxException ex) {
				errors.put(child, ex);
				reader.setCursor(cursor);
				continue;
			}
			context.withCommand(child.getCommand());
			if (reader.canRead(2)) {
				reader.skip();
				potentials.add(parseNodes(child, reader, context));
			} else {
				potentials.add(new ParseResults<>(context, reader, Map.of()));
			}
		}
		if (potentials.isEmpty()) return new ParseResults<>(contextSoFar, originalReader, errors);
		potentials.sort(Comparator.comparing((ParseResults<S> p) -> p.getReader().canRead())
				.thenComparing(p -> !p.getExceptions().isEmpty()));
		return potentials.getFirst();
	}

	public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) { return getCompletionSuggestions(parse, parse.getReader().getTotalLength()); }

	// Completions at the cursor: asks every usable child of the last node that ends before the cursor.
	public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse, int cursor) {
		CommandContextBuilder<S> context = parse.getContext();
		CommandNode<S> parent = context.getRootNode();
		int start = context.getRange().getStart();
		for (ParsedCommandNode<S> parsed : context.getNodes()) {
			if (cursor <= parsed.getRange().getEnd()) {
				start = parsed.getRange().getStart();
				break;
			}
			parent = parsed.getNode();
			start = parsed.getRange().getEnd() + 1;
		}
		String fullInput = parse.getReader().getString();
		String truncated = fullInput.substring(0, cursor);
		String truncatedLower = truncated.toLowerCase(Locale.ROOT);
		List<CompletableFuture<Suggestions>> futures = new ArrayList<>();
		for (CommandNode<S> child : parent.getChildren()) {
			if (!child.canUse(context.getSource())) continue;
			try {
				futures.add(child.listSuggestions(context.build(truncated), new SuggestionsBuilder(truncated, truncatedLower, start)));
			} catch (CommandSyntaxException ignored) {
			}
		}
		return CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new))
				.thenApply(v -> Suggestions.merge(fullInput, futures.stream().map(CompletableFuture::join).toList()));
	}
}
