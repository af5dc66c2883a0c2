// Stand-in for Minecraft 1.21.1 (host): translated text contents with arguments ("%s", "%1$s", "%%").
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.locale.Language;

public class TranslatableContents implements ComponentContents {
	private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");
	private final String key;
	private final Object[] args;

	/**
	 * The fallback is dropped here; the game shows it instead of the key when no translation
	 * exists.
	 */
	public TranslatableContents(String key, String fallback, Object[] args) { this.key = key; this.args = args; }
	public String getKey() { return key; }
	public Object[] getArgs() { return args; }

	// stand-in only: the translated, formatted text (the plain translation when the format does not fit the arguments)
	public String resolve() {
		String format = Language.getInstance().getOrDefault(key);
		StringBuilder out = new StringBuilder();
		Matcher m = FORMAT.matcher(format);
		int next = 0, last = 0;
		while (m.find()) {
			out.append(format, last, m.start());
			last = m.end();
			if ("%".equals(m.group(2)) && m.group(1) == null) { out.append('%'); continue; }
			int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
			if (!"s".equals(m.group(2)) || index < 0 || index >= args.length) return format;
			out.append(args[index] instanceof Component c ? c.getString() : String.valueOf(args[index]));
		}
		return out.append(format.substring(last)).toString();
	}

	@Override public boolean equals(Object o) { return o instanceof TranslatableContents t && key.equals(t.key) && Arrays.equals(args, t.args); }
	@Override public int hashCode() { return 31 * key.hashCode() + Arrays.hashCode(args); }
	@Override public String toString() { return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}"; }
}
