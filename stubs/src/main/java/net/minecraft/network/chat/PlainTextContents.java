// Stand-in for Minecraft 1.21.1 (host): literal text contents.
package net.minecraft.network.chat;

public interface PlainTextContents extends ComponentContents {
	String text();
	static PlainTextContents create(String text) { return new LiteralContents(text); }
	record LiteralContents(String text) implements PlainTextContents {}
}
