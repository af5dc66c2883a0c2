// Stand-in for Minecraft 1.21.1 (host): text component (literal or translated, with style and siblings).
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;
import java.util.List;

public interface Component extends Message {
	Style getStyle();
	ComponentContents getContents();
	List<Component> getSiblings();

	@Override
	default String getString() {
		StringBuilder b = new StringBuilder(getContents() instanceof TranslatableContents t ? t.resolve() : ((PlainTextContents) getContents()).text());
		for (Component s : getSiblings()) b.append(s.getString());
		return b.toString();
	}

	/**
	 * Siblings are copied deeply here; the game's copy reuses the same sibling objects in a new
	 * list.
	 */
	default MutableComponent copy() {
		MutableComponent m = MutableComponent.create(getContents()).setStyle(getStyle());
		for (Component s : getSiblings()) m.append(s.copy());
		return m;
	}

	static MutableComponent literal(String text) { return MutableComponent.create(PlainTextContents.create(text)); }
	static MutableComponent translatable(String key) { return translatable(key, new Object[0]); }
	static MutableComponent translatable(String key, Object... args) { return MutableComponent.create(new TranslatableContents(key, null, args)); }
	static MutableComponent empty() { return literal(""); }
}
