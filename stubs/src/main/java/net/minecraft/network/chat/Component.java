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
		StringBuilder b = new StringBuilder();
		ComponentContents c = getContents();
		if (c instanceof PlainTextContents p) b.append(p.text());
		else if (c instanceof TranslatableContents t) b.append(t.resolve());
		for (Component s : getSiblings()) b.append(s.getString());
		return b.toString();
	}

	default String getString(int maxLength) {
		String s = getString();
		return s.length() > maxLength ? s.substring(0, maxLength) : s;
	}

	default MutableComponent copy() {
		MutableComponent m = MutableComponent.create(getContents()).setStyle(getStyle());
		for (Component s : getSiblings()) m.append(s.copy());
		return m;
	}

	static MutableComponent literal(String text) { return MutableComponent.create(PlainTextContents.create(text)); }

	static MutableComponent translatable(String key) { return MutableComponent.create(new TranslatableContents(key, null, new Object[0])); }

	static MutableComponent translatable(String key, Object... args) { return MutableComponent.create(new TranslatableContents(key, null, args)); }

	static MutableComponent translatableWithFallback(String key, String fallback) { return MutableComponent.create(new TranslatableContents(key, fallback, new Object[0])); }

	static MutableComponent translatableWithFallback(String key, String fallback, Object... args) { return MutableComponent.create(new TranslatableContents(key, fallback, args)); }

	static MutableComponent empty() { return MutableComponent.create(PlainTextContents.EMPTY); }
}
