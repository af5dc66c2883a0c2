// Stand-in for Minecraft 1.21.1 (host): codec of text components ({"text"} / {"translate","with"} plus "color", "bold", "italic", "extra").
package net.minecraft.network.chat;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.RecordBuilder;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public class ComponentSerialization {
	public static final Codec<Component> CODEC = new Codec<>() {
		public <T> DataResult<Pair<Component, T>> decode(DynamicOps<T> ops, T input) {
			DataResult<String> s = ops.getStringValue(input);
			if (s.isSuccess()) return DataResult.success(Pair.of(Component.literal(s.getOrThrow()), input));
			return ops.getMap(input).flatMap(m -> read(ops, m)).map(c -> Pair.of(c, input));
		}

		private <T> DataResult<Component> read(DynamicOps<T> ops, MapLike<T> m) {
			MutableComponent c;
			if (m.get("translate") != null) {
				String key = ops.getStringValue(m.get("translate")).result().orElse("");
				List<Object> args = new ArrayList<>();
				if (m.get("with") != null) ops.getStream(m.get("with")).result().ifPresent(st -> st.forEach(a -> args.add(parse(ops, a).result().map(x -> (Object) x).orElse(""))));
				String fallback = m.get("fallback") != null ? ops.getStringValue(m.get("fallback")).result().orElse(null) : null;
				c = Component.translatableWithFallback(key, fallback, args.toArray());
			} else if (m.get("text") != null) {
				c = Component.literal(ops.getStringValue(m.get("text")).result().orElse(""));
			} else return DataResult.error(() -> "Not a text component");
			Style style = Style.EMPTY;
			if (m.get("color") != null) style = style.withColor(ops.getStringValue(m.get("color")).flatMap(TextColor::parseColor).result().orElse(null));
			if (m.get("bold") != null) style = style.withBold(ops.getBooleanValue(m.get("bold")).result().orElse(null));
			if (m.get("italic") != null) style = style.withItalic(ops.getBooleanValue(m.get("italic")).result().orElse(null));
			c.setStyle(style);
			if (m.get("extra") != null) ops.getStream(m.get("extra")).result().ifPresent(st -> st.forEach(e -> parse(ops, e).result().ifPresent(c::append)));
			return DataResult.success(c);
		}

		public <T> DataResult<T> encode(Component c, DynamicOps<T> ops, T prefix) {
			RecordBuilder<T> b = ops.mapBuilder();
			if (c.getContents() instanceof TranslatableContents t) {
				b.add("translate", ops.createString(t.getKey()));
				if (t.getFallback() != null) b.add("fallback", ops.createString(t.getFallback()));
				if (t.getArgs().length > 0) {
					List<T> args = new ArrayList<>();
					for (Object a : t.getArgs()) args.add(a instanceof Component ac ? encodeStart(ops, ac).getOrThrow() : ops.createString(String.valueOf(a)));
					b.add("with", ops.createList(args.stream()));
				}
			} else b.add("text", ops.createString(c.getContents() instanceof PlainTextContents p ? p.text() : ""));
			Style s = c.getStyle();
			if (s.getColor() != null) b.add("color", ops.createString(s.getColor().serialize()));
			if (s.isBold()) b.add("bold", ops.createBoolean(true));
			if (s.isItalic()) b.add("italic", ops.createBoolean(true));
			if (!c.getSiblings().isEmpty()) {
				List<T> extra = new ArrayList<>();
				for (Component e : c.getSiblings()) extra.add(encodeStart(ops, e).getOrThrow());
				b.add("extra", ops.createList(extra.stream()));
			}
			return b.build(prefix);
		}
	};
	public static final Codec<Component> FLATTENED_CODEC = CODEC;
	public static final StreamCodec<RegistryFriendlyByteBuf, Component> STREAM_CODEC = ByteBufCodecs.fromCodecWithRegistries(CODEC);
}
