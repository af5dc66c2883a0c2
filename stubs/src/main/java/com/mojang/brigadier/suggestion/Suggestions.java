// Stand-in for Brigadier: a sorted list of completions over one span.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.StringRange;
import java.util.List;

public class Suggestions {
	private final StringRange range;
	private final List<Suggestion> suggestions;

	public Suggestions(StringRange range, List<Suggestion> suggestions) {
		this.range = range;
		this.suggestions = suggestions;
	}

	public StringRange getRange() { return range; }
	public List<Suggestion> getList() { return suggestions; }
}
