// Stand-in for Minecraft 1.21.1 (host): a text component that can be styled and appended to.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
	private final ComponentContents contents;
	private final List<Component> siblings;
	private Style style;

	MutableComponent(ComponentContents contents, List<Component> siblings, Style style) {
		this.contents = contents;
		this.siblings = siblings;
		this.style = style;
	}

	public static MutableComponent create(ComponentContents contents) { return new MutableComponent(contents, new ArrayList<>(), Style.EMPTY); }

	public ComponentContents getContents() { return contents; }

	public List<Component> getSiblings() { return siblings; }

	public Style getStyle() { return style; }

	public MutableComponent setStyle(Style style) {
		this.style = style;
		return this;
	}

	public MutableComponent append(String text) { return append(Component.literal(text)); }

	public MutableComponent append(Component sibling) {
		siblings.add(sibling);
		return this;
	}

	public MutableComponent withStyle(UnaryOperator<Style> modifier) { return setStyle(modifier.apply(style)); }

	public MutableComponent withStyle(Style s) { return setStyle(s.applyTo(style)); }

	public MutableComponent withStyle(ChatFormatting... formats) { return setStyle(style.applyFormats(formats)); }

	public MutableComponent withStyle(ChatFormatting format) { return setStyle(style.applyFormat(format)); }

	public MutableComponent withColor(int rgb) { return setStyle(style.withColor(rgb)); }

	@Override public boolean equals(Object o) {
		return this == o || o instanceof MutableComponent m && contents.equals(m.contents) && style.equals(m.style) && siblings.equals(m.siblings);
	}

	@Override public int hashCode() { return (contents.hashCode() * 31 + style.hashCode()) * 31 + siblings.hashCode(); }

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder(contents.toString());
		if (!style.isEmpty()) b.append(", style=").append(style);
		if (!siblings.isEmpty()) b.append(", siblings=").append(siblings);
		return b.toString();
	}
}
