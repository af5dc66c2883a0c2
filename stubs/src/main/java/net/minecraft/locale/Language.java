// Stand-in for Minecraft 1.21.1 (host): translations, read on first use from assets/<ns>/lang/en_us.json of every mod (and minecraft) on the classpath.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class Language {
	private static volatile Language instance;

	public static Language getInstance() {
		Language l = instance;
		if (l == null) {
			synchronized (Language.class) {
				if (instance == null) instance = loadDefault();
				l = instance;
			}
		}
		return l;
	}

	public abstract String getOrDefault(String key, String fallback);

	public abstract boolean has(String key);

	public abstract boolean isDefaultRightToLeft();

	public String getOrDefault(String key) { return getOrDefault(key, key); }

	private static Language loadDefault() {
		ClassLoader cl = Thread.currentThread().getContextClassLoader() != null ? Thread.currentThread().getContextClassLoader() : Language.class.getClassLoader();
		Set<String> namespaces = new LinkedHashSet<>();
		namespaces.add("minecraft");
		Pattern modId = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"");
		Map<String, String> map = new HashMap<>();
		try {
			for (Enumeration<URL> e = cl.getResources("META-INF/neoforge.mods.toml"); e.hasMoreElements(); ) {
				try (InputStream in = e.nextElement().openStream()) {
					Matcher m = modId.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
					while (m.find()) namespaces.add(m.group(1));
				}
			}
			for (String ns : namespaces)
				for (Enumeration<URL> e = cl.getResources("assets/" + ns + "/lang/en_us.json"); e.hasMoreElements(); ) {
					try (InputStream in = e.nextElement().openStream()) {
						JsonObject o = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
						for (Map.Entry<String, JsonElement> en : o.entrySet()) map.put(en.getKey(), en.getValue().getAsString());
					}
				}
		} catch (IOException ex) {
			throw new RuntimeException("Could not read translations", ex);
		}
		return new Language() {
			public String getOrDefault(String key, String fallback) { return map.getOrDefault(key, fallback); }

			public boolean has(String key) { return map.containsKey(key); }

			public boolean isDefaultRightToLeft() { return false; }
		};
	}
}
