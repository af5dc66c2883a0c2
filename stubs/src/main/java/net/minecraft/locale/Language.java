// Stand-in for Minecraft 1.21.1 (host): translations, read on first use from assets/<ns>/lang/en_us.json of every mod (and minecraft) on the classpath.
package net.minecraft.locale;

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
	private static Language instance;

	public abstract String getOrDefault(String key, String fallback);
	public String getOrDefault(String key) { return getOrDefault(key, key); }

	/**
	 * Loads only en_us, once, from minecraft and each modId in a neoforge.mods.toml on the
	 * classpath, and never replaces it; in the game the instance follows the selected language.
	 */
	public static synchronized Language getInstance() {
		if (instance != null) return instance;
		ClassLoader cl = Thread.currentThread().getContextClassLoader() != null ? Thread.currentThread().getContextClassLoader() : Language.class.getClassLoader();
		Set<String> namespaces = new LinkedHashSet<>(Set.of("minecraft"));
		Map<String, String> map = new HashMap<>();
		try {
			for (Enumeration<URL> e = cl.getResources("META-INF/neoforge.mods.toml"); e.hasMoreElements(); ) {
				try (InputStream in = e.nextElement().openStream()) {
					Matcher m = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
					while (m.find()) namespaces.add(m.group(1));
				}
			}
			for (String ns : namespaces)
				for (Enumeration<URL> e = cl.getResources("assets/" + ns + "/lang/en_us.json"); e.hasMoreElements(); )
					try (InputStream in = e.nextElement().openStream()) {
						JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet().forEach(en -> map.put(en.getKey(), en.getValue().getAsString()));
					}
		} catch (IOException ex) {
			throw new RuntimeException("Could not read translations", ex);
		}
		return instance = new Language() {
			public String getOrDefault(String key, String fallback) { return map.getOrDefault(key, fallback); }
		};
	}
}
