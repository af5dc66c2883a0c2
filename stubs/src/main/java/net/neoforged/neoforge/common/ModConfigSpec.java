// Stand-in for NeoForge 21.1: config values read from a TOML file.
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
	private final List<ConfigValue<?>> values;

	private ModConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

	@Override
	public void loadStandIn(Path file) {
		Map<String, String> raw = new HashMap<>();
		StringBuilder out = new StringBuilder();
		try {
			if (Files.exists(file)) for (String line : Files.readAllLines(file)) {
				int eq = line.indexOf('=');
				if (eq > 0 && !line.strip().startsWith("#")) raw.put(line.substring(0, eq).strip(), line.substring(eq + 1).replaceAll("#.*", "").strip());
			}
			for (ConfigValue<?> v : values) {
				v.read(raw.get(v.path));
				out.append("# ").append(v.comment).append('\n').append(v.path).append(" = ").append(v.value).append('\n');
			}
			Files.createDirectories(file.getParent());
			Files.writeString(file, out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static class Builder {
		private final List<ConfigValue<?>> values = new ArrayList<>();
		private String comment = "";

		public Builder comment(String comment) { this.comment = comment; return this; }

		private <T, V extends ConfigValue<T>> V add(V v, String path, String range, T defaultValue, Function<String, T> parser) {
			v.path = path;
			v.comment = comment + range;
			v.value = v.defaultValue = defaultValue;
			v.parser = parser;
			values.add(v);
			comment = "";
			return v;
		}

		public BooleanValue define(String path, boolean defaultValue) {
			return add(new BooleanValue(), path, "", defaultValue, s -> s.equals("true") || s.equals("false") ? Boolean.valueOf(s) : null);
		}

		public IntValue defineInRange(String path, int defaultValue, int min, int max) {
			return add(new IntValue(), path, range(min, max), defaultValue, s -> inRange(Integer.valueOf(s), min, max));
		}

		public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
			return add(new DoubleValue(), path, range(min, max), defaultValue, s -> inRange(Double.valueOf(s), min, max));
		}

		private static String range(Object min, Object max) { return "\n# Range: " + min + " ~ " + max; }
		private static <N extends Comparable<N>> N inRange(N v, N min, N max) { return v.compareTo(min) < 0 || v.compareTo(max) > 0 ? null : v; }
		public ModConfigSpec build() { return new ModConfigSpec(List.copyOf(values)); }
	}

	public static class ConfigValue<T> implements Supplier<T> {
		String path, comment;
		T value, defaultValue;
		Function<String, T> parser;

		void read(String raw) {
			try {
				T v = raw == null ? null : parser.apply(raw);
				value = v == null ? defaultValue : v;
			} catch (NumberFormatException e) {
				value = defaultValue;
			}
		}

		/**
		 * Before any load this returns the default, while NeoForge throws because the config is
		 * not loaded yet.
		 */
		@Override public T get() { return value; }
	}

	public static class BooleanValue extends ConfigValue<Boolean> {}
	public static class IntValue extends ConfigValue<Integer> {}
	public static class DoubleValue extends ConfigValue<Double> {}
}
