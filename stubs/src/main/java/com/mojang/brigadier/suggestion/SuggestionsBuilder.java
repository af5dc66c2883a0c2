// Stand-in for Brigadier: gathers completions for the text after a start position.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.StringRange;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
	private final String input;
	private final String inputLowerCase;
	private final int start;
	private final List<Suggestion> result = new ArrayList<>();

	public SuggestionsBuilder(String input, String inputLowerCase, int start) {
		this.input = input;
		this.inputLowerCase = inputLowerCase;
		this.start = start;
	}

	public String getRemaining() { return input.substring(start); }
	public String getRemainingLowerCase() { return inputLowerCase.substring(start); }
	public Suggestions build() { return Suggestions.create(input, result); }
	public CompletableFuture<Suggestions> buildFuture() { return CompletableFuture.completedFuture(build()); }

	public SuggestionsBuilder suggest(String text) {
		if (!text.equals(getRemaining())) result.add(new Suggestion(StringRange.between(start, input.length()), text));
		return this;
	}
}
