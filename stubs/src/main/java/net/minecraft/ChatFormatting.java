// Stand-in for Minecraft 1.21.1 (host): legacy text colours and formats.
package net.minecraft;

public enum ChatFormatting {
	BLACK('0'), GOLD('6'), GRAY('7'), DARK_GRAY('8'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'), WHITE('f'),
	OBFUSCATED('k'), BOLD('l'), STRIKETHROUGH('m'), UNDERLINE('n'), ITALIC('o'), RESET('r');

	private final char code;

	ChatFormatting(char code) { this.code = code; }
	@Override public String toString() { return "\u00a7" + code; }
}
