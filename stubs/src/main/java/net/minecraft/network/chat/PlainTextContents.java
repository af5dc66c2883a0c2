// Stand-in for Minecraft 1.21.1 (host): literal text contents.
package net.minecraft.network.chat;

public interface PlainTextContents extends ComponentContents {
	PlainTextContents EMPTY = new LiteralContents("");

	String text();

	static PlainTextContents create(String text) { return text.isEmpty() ? EMPTY : new LiteralContents(text); }

	record LiteralContents(String text) implements PlainTextContents {
		@Override public String toString() { return "literal{" + text + "}"; }
	}
}
