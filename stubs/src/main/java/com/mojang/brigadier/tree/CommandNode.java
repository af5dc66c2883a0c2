// Stand-in for Brigadier: a node of the command tree: a fixed word (no type) or a typed, named argument.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

public class CommandNode<S> {
	private final List<CommandNode<S>> children = new ArrayList<>();
	private final String name;
	private final ArgumentType<?> type;
	private final Predicate<S> requirement;
	private final SuggestionProvider<S> suggestions;
	private Command<S> command;

	public CommandNode(String name, ArgumentType<?> type, Command<S> command, Predicate<S> requirement, SuggestionProvider<S> suggestions) {
		this.name = name;
		this.type = type;
		this.command = command;
		this.requirement = requirement;
		this.suggestions = suggestions;
	}

	public String getName() { return name; }
	public ArgumentType<?> getType() { return type; }
	public Command<S> getCommand() { return command; }
	public Collection<CommandNode<S>> getChildren() { return children; }
	public boolean canUse(S source) { return requirement.test(source); }

	// Literals go first so a matching word wins over an argument; a child of a known name is merged into it.
	public void addChild(CommandNode<S> node) {
		for (CommandNode<S> child : children) {
			if (!child.name.equals(node.name)) continue;
			if (node.command != null) child.command = node.command;
			node.children.forEach(child::addChild);
			return;
		}
		children.add(node.type == null ? 0 : children.size(), node);
	}

	public void listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) throws CommandSyntaxException {
		if (type == null && name.startsWith(builder.getRemaining().toLowerCase(Locale.ROOT))) builder.suggest(name);
		else if (suggestions != null) suggestions.getSuggestions(context, builder);
	}
}
