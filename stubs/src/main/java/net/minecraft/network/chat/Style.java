// Stand-in for Minecraft 1.21.1 (host): formats of a text component (kept as the applied legacy formats; nothing here draws them).
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;
import net.minecraft.ChatFormatting;

public class Style {
	public static final Style EMPTY = new Style(EnumSet.noneOf(ChatFormatting.class));
	private final Set<ChatFormatting> formats;

	private Style(Set<ChatFormatting> formats) { this.formats = formats; }
	public boolean isEmpty() { return formats.isEmpty(); }

	public Style applyFormat(ChatFormatting f) {
		if (f == ChatFormatting.RESET) return EMPTY;
		Set<ChatFormatting> s = EnumSet.copyOf(formats.isEmpty() ? EnumSet.of(f) : formats);
		s.add(f);
		return new Style(s);
	}

	@Override public boolean equals(Object o) { return o instanceof Style s && formats.equals(s.formats); }
	@Override public int hashCode() { return formats.hashCode(); }
	@Override public String toString() { return "Style" + formats; }
}
