// Stand-in for Minecraft 1.21.1 (host): codec of text components ({"text"} / {"translate","with"} plus "extra"; styles are not kept).
package net.minecraft.network.chat;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.RecordBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public class ComponentSerialization {
	public static final Codec<Component> CODEC = new Codec<>() {
		public <T> DataResult<Pair<Component, T>> decode(DynamicOps<T> ops, T input) {
			DataResult<String> s = ops.getStringValue(input);
			if (s.isSuccess()) return DataResult.success(Pair.of(Component.literal(s.getOrThrow()), input));
			return ops.getMap(input).flatMap(m -> {
				MutableComponent c;
				// Every argument decodes as a component here; the game keeps string, number and
				// boolean arguments as plain values.
				if (m.get("translate") != null) c = Component.translatable(ops.getStringValue(m.get("translate")).getOrThrow(), list(ops, m.get("with")).map(a -> parse(ops, a).getOrThrow()).toArray());
				else if (m.get("text") != null) c = Component.literal(ops.getStringValue(m.get("text")).getOrThrow());
				else return DataResult.error(() -> "Not a text component");
				list(ops, m.get("extra")).forEach(e -> c.append(parse(ops, e).getOrThrow()));
				return DataResult.success(Pair.of(c, input));
			});
		}

		private static <T> Stream<T> list(DynamicOps<T> ops, T in) { return in == null ? Stream.empty() : ops.getStream(in).getOrThrow(); }

		public <T> DataResult<T> encode(Component c, DynamicOps<T> ops, T prefix) {
			RecordBuilder<T> b = ops.mapBuilder();
			if (c.getContents() instanceof TranslatableContents t) {
				b.add("translate", ops.createString(t.getKey()));
				List<T> args = new ArrayList<>();
				for (Object a : t.getArgs()) args.add(encodeStart(ops, a instanceof Component ac ? ac : Component.literal(String.valueOf(a))).getOrThrow());
				if (!args.isEmpty()) b.add("with", ops.createList(args.stream()));
			} else b.add("text", ops.createString(((PlainTextContents) c.getContents()).text()));
			if (!c.getSiblings().isEmpty()) b.add("extra", ops.createList(c.getSiblings().stream().map(e -> encodeStart(ops, e).getOrThrow())));
			return b.build(prefix);
		}
	};
	public static final Codec<Component> FLATTENED_CODEC = CODEC;
}
