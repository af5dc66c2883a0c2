// Stand-in for Brigadier: gathers completions for the text after a start position.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.StringRange;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
	private final String input;
	private final int start;
	private final List<Suggestion> result = new ArrayList<>();

	public SuggestionsBuilder(String input, int start) {
		this.input = input;
		this.start = start;
	}

	public String getRemaining() { return input.substring(start); }

	public SuggestionsBuilder suggest(String text) {
		if (!text.equals(getRemaining())) result.add(new Suggestion(new StringRange(start, input.length()), text));
		return this;
	}

	public CompletableFuture<Suggestions> buildFuture() {
		List<Suggestion> sorted = new ArrayList<>(result);
		sorted.sort((a, b) -> a.getText().compareToIgnoreCase(b.getText()));
		// Duplicate texts are kept here, while Brigadier removes them before sorting.
		return CompletableFuture.completedFuture(new Suggestions(new StringRange(start, input.length()), sorted));
	}
}
