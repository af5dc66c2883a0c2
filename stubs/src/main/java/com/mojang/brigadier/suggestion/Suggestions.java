// Stand-in for Brigadier: a sorted set of completions over one span.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.StringRange;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

public class Suggestions {
	private static final Suggestions EMPTY = new Suggestions(StringRange.at(0), List.of());

	private final StringRange range;
	private final List<Suggestion> suggestions;

	public Suggestions(StringRange range, List<Suggestion> suggestions) {
		this.range = range;
		this.suggestions = suggestions;
	}

	public StringRange getRange() { return range; }
	public List<Suggestion> getList() { return suggestions; }
	public static CompletableFuture<Suggestions> empty() { return CompletableFuture.completedFuture(EMPTY); }

	public static Suggestions merge(String command, Collection<Suggestions> input) {
		if (input.isEmpty()) return EMPTY;
		if (input.size() == 1) return input.iterator().next();
		Set<Suggestion> all = new LinkedHashSet<>();
		for (Suggestions s : input) all.addAll(s.getList());
		return create(command, all);
	}

	public static Suggestions create(String command, Collection<Suggestion> suggestions) {
		if (suggestions.isEmpty()) return EMPTY;
		int start = Integer.MAX_VALUE, end = Integer.MIN_VALUE;
		for (Suggestion s : suggestions) {
			start = Math.min(start, s.getRange().getStart());
			end = Math.max(end, s.getRange().getEnd());
		}
		StringRange range = new StringRange(start, end);
		Set<Suggestion> expanded = new LinkedHashSet<>();
		for (Suggestion s : suggestions) expanded.add(s.expand(command, range));
		List<Suggestion> sorted = new ArrayList<>(expanded);
		sorted.sort((a, b) -> a.getText().compareToIgnoreCase(b.getText()));
		return new Suggestions(range, sorted);
	}
}
