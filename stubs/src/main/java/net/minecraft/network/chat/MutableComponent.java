// Stand-in for Minecraft 1.21.1 (host): a text component that can be styled and appended to.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
	private final ComponentContents contents;
	private final List<Component> siblings = new ArrayList<>();
	private Style style = Style.EMPTY;

	MutableComponent(ComponentContents contents) { this.contents = contents; }
	public static MutableComponent create(ComponentContents contents) { return new MutableComponent(contents); }
	public ComponentContents getContents() { return contents; }
	public List<Component> getSiblings() { return siblings; }
	public Style getStyle() { return style; }
	public MutableComponent setStyle(Style style) { this.style = style; return this; }
	public MutableComponent append(String text) { return append(Component.literal(text)); }
	public MutableComponent append(Component sibling) { siblings.add(sibling); return this; }
	/**
	 * Formats only pile up here, so RED then BLUE keeps both, while the game's style holds one
	 * colour, the last applied.
	 */
	public MutableComponent withStyle(ChatFormatting format) { return setStyle(style.applyFormat(format)); }

	@Override public boolean equals(Object o) {
		return this == o || o instanceof MutableComponent m && contents.equals(m.contents) && style.equals(m.style) && siblings.equals(m.siblings);
	}

	@Override public int hashCode() { return (contents.hashCode() * 31 + style.hashCode()) * 31 + siblings.hashCode(); }
	@Override public String toString() { return contents + (style.isEmpty() ? "" : ", " + style) + (siblings.isEmpty() ? "" : ", siblings=" + siblings); }
}
