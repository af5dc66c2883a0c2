// Stand-in for NeoForge 21.1: typed config values read from a small TOML file.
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

	private ModConfigSpec(List<ConfigValue<?>> values) {
		this.values = values;
	}

	// stand-in only: reads "key = value" lines under [section] headers, keeps valid values, writes the file back
	@Override
	public void loadStandIn(Path file) {
		Map<String, String> raw = new HashMap<>();
		try {
			if (Files.exists(file)) {
				String section = "";
				for (String line : Files.readAllLines(file)) {
					line = line.strip();
					if (line.isEmpty() || line.startsWith("#")) continue;
					if (line.startsWith("[")) section = line.substring(1, line.indexOf(']')).strip() + ".";
					else if (line.contains("=")) {
						int eq = line.indexOf('=');
						String v = line.substring(eq + 1).strip();
						int hash = v.startsWith("\"") ? -1 : v.indexOf('#');
						if (hash >= 0) v = v.substring(0, hash).strip();
						raw.put(section + line.substring(0, eq).strip(), v);
					}
				}
			}
			StringBuilder out = new StringBuilder();
			String section = "";
			for (ConfigValue<?> v : values) {
				v.read(raw.get(String.join(".", v.path)));
				String sec = String.join(".", v.path.subList(0, v.path.size() - 1));
				if (!sec.equals(section)) out.append("\n[").append(section = sec).append("]\n");
				for (String c : v.comment) out.append("#").append(c.isEmpty() ? "" : " " + c).append('\n');
				Object val = v.value;
				out.append(v.path.getLast()).append(" = ").append(val instanceof String s ? "\"" + s.replace("\"", "\\\"") + "\"" : val).append('\n');
			}
			if (file.getParent() != null) Files.createDirectories(file.getParent());
			Files.writeString(file, out.toString().stripLeading());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static class Builder {
		private final List<ConfigValue<?>> values = new ArrayList<>();
		private final List<String> currentPath = new ArrayList<>();
		private List<String> comment = List.of();

		public Builder comment(String comment) { return comment(new String[] { comment }); }

		public Builder comment(String... comment) {
			this.comment = List.of(String.join("\n", comment).split("\n"));
			return this;
		}

		public Builder translation(String translationKey) { return this; }

		public Builder push(String path) {
			currentPath.addAll(List.of(path.split("\\.")));
			return this;
		}

		public Builder pop() { return pop(1); }

		public Builder pop(int count) {
			for (int i = 0; i < count; i++) currentPath.removeLast();
			return this;
		}

		private <T, V extends ConfigValue<T>> V add(V v) {
			values.add(v);
			comment = List.of();
			return v;
		}

		private List<String> path(String name) {
			List<String> p = new ArrayList<>(currentPath);
			p.addAll(List.of(name.split("\\.")));
			return p;
		}

		public <T> ConfigValue<T> define(String path, T defaultValue) {
			return add(new ConfigValue<>(path(path), comment, defaultValue, s -> {
				Object o = parse(s);
				return defaultValue.getClass().isInstance(o) ? o : null;
			}));
		}

		public BooleanValue define(String path, boolean defaultValue) {
			return add(new BooleanValue(path(path), comment, defaultValue, s -> s.equals("true") ? Boolean.TRUE : s.equals("false") ? Boolean.FALSE : null));
		}

		public IntValue defineInRange(String path, int defaultValue, int min, int max) {
			return add(new IntValue(path(path), comment(min, max), defaultValue, s -> parse(s) instanceof Number n && n.doubleValue() == n.intValue() && n.intValue() >= min && n.intValue() <= max ? n.intValue() : null));
		}

		public LongValue defineInRange(String path, long defaultValue, long min, long max) {
			return add(new LongValue(path(path), comment(min, max), defaultValue, s -> parse(s) instanceof Number n && n.longValue() >= min && n.longValue() <= max ? n.longValue() : null));
		}

		public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
			return add(new DoubleValue(path(path), comment(min, max), defaultValue, s -> parse(s) instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max ? n.doubleValue() : null));
		}

		private List<String> comment(Object min, Object max) {
			List<String> c = new ArrayList<>(comment);
			c.add("Range: " + min + " ~ " + max);
			return c;
		}

		private static Object parse(String s) {
			if (s.startsWith("\"") && s.endsWith("\"") && s.length() >= 2) return s.substring(1, s.length() - 1).replace("\\\"", "\"");
			try {
				if (s.matches("[+-]?\\d+")) return Long.parseLong(s);
				return Double.parseDouble(s.replace("_", ""));
			} catch (NumberFormatException e) {
				return s.equals("true") || s.equals("false") ? Boolean.valueOf(s) : null;
			}
		}

		public ModConfigSpec build() { return new ModConfigSpec(List.copyOf(values)); }
	}

	public static class ConfigValue<T> implements Supplier<T> {
		final List<String> path;
		final List<String> comment;
		private final T defaultValue;
		private final Function<String, Object> parser;
		T value;

		ConfigValue(List<String> path, List<String> comment, T defaultValue, Function<String, Object> parser) {
			this.path = List.copyOf(path);
			this.comment = comment;
			this.defaultValue = defaultValue;
			this.parser = parser;
			this.value = defaultValue;
		}

		@SuppressWarnings("unchecked")
		void read(String raw) {
			Object v = raw == null ? null : parser.apply(raw);
			value = v == null ? defaultValue : (T) v;
		}

		@Override
		public T get() { return value; }
	}

	public static class BooleanValue extends ConfigValue<Boolean> {
		BooleanValue(List<String> path, List<String> comment, Boolean defaultValue, Function<String, Object> parser) {
			super(path, comment, defaultValue, parser);
		}
	}

	public static class IntValue extends ConfigValue<Integer> {
		IntValue(List<String> path, List<String> comment, Integer defaultValue, Function<String, Object> parser) {
			super(path, comment, defaultValue, parser);
		}
	}

	public static class LongValue extends ConfigValue<Long> {
		LongValue(List<String> path, List<String> comment, Long defaultValue, Function<String, Object> parser) {
			super(path, comment, defaultValue, parser);
		}
	}

	public static class DoubleValue extends ConfigValue<Double> {
		DoubleValue(List<String> path, List<String> comment, Double defaultValue, Function<String, Object> parser) {
			super(path, comment, defaultValue, parser);
		}
	}
}
