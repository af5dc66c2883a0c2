// Stand-in for Brigadier: one completion replacing a span of the input.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.StringRange;

public class Suggestion {
	private final StringRange range;
	private final String text;

	public Suggestion(StringRange range, String text) {
		this.range = range;
		this.text = text;
	}

	public StringRange getRange() { return range; }
	public String getText() { return text; }

	// This suggestion widened to a larger span of the same command.
	public Suggestion expand(String command, StringRange range) {
		if (range.equals(this.range)) return this;
		return new Suggestion(range, command.substring(range.getStart(), this.range.getStart()) + text
				+ command.substring(this.range.getEnd(), range.getEnd()));
	}

	@Override public boolean equals(Object o) { return o instanceof Suggestion s && s.range.equals(range) && s.text.equals(text); }
	@Override public int hashCode() { return 31 * range.hashCode() + text.hashCode(); }

	@Override
	public String toString() {
		return "Suggestion{range=" + range + ", text='" + text + "'}";
	}
}
