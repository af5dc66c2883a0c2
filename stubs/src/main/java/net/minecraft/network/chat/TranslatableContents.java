// Stand-in for Minecraft 1.21.1 (host): translated text contents with arguments ("%s", "%1$s", "%%").
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.locale.Language;

public class TranslatableContents implements ComponentContents {
	private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");
	private final String key;
	private final String fallback;
	private final Object[] args;

	public TranslatableContents(String key, String fallback, Object[] args) {
		this.key = key;
		this.fallback = fallback;
		this.args = args;
	}

	public String getKey() { return key; }

	public String getFallback() { return fallback; }

	public Object[] getArgs() { return args; }

	// stand-in only: the translated, formatted text
	public String resolve() {
		String format = Language.getInstance().getOrDefault(key, fallback != null ? fallback : key);
		try {
			StringBuilder out = new StringBuilder();
			Matcher m = FORMAT.matcher(format);
			int next = 0, last = 0;
			while (m.find()) {
				out.append(format, last, m.start());
				last = m.end();
				String conv = m.group(2);
				if ("%".equals(conv) && m.group(1) == null) {
					out.append('%');
					continue;
				}
				if (!"s".equals(conv)) throw new IllegalArgumentException("Unsupported format: '" + m.group() + "'");
				int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
				if (index < 0 || index >= args.length) throw new IllegalArgumentException("Index out of bounds: " + index);
				Object a = args[index];
				out.append(a instanceof Component c ? c.getString() : String.valueOf(a));
			}
			return out.append(format.substring(last)).toString();
		} catch (IllegalArgumentException e) {
			return format;
		}
	}

	@Override public boolean equals(Object o) {
		return this == o || o instanceof TranslatableContents t && key.equals(t.key) && Objects.equals(fallback, t.fallback) && Arrays.equals(args, t.args);
	}

	@Override public int hashCode() { return 31 * key.hashCode() + Arrays.hashCode(args); }

	@Override public String toString() { return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}"; }
}
