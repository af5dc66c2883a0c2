// Stand-in for Minecraft 1.21.1 (host): DynamicOps over NBT tags.
package net.minecraft.nbt;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.stream.Stream;

public class NbtOps implements DynamicOps<Tag> {
	public static final NbtOps INSTANCE = new NbtOps();

	protected NbtOps() {
	}

	public Tag empty() { return EndTag.INSTANCE; }

	public <U> U convertTo(DynamicOps<U> outOps, Tag input) {
		return switch (input.getId()) {
			case Tag.TAG_END -> outOps.empty();
			case Tag.TAG_BYTE -> outOps.createByte(((NumericTag) input).getAsByte());
			case Tag.TAG_SHORT -> outOps.createShort(((NumericTag) input).getAsShort());
			case Tag.TAG_INT -> outOps.createInt(((NumericTag) input).getAsInt());
			case Tag.TAG_LONG -> outOps.createLong(((NumericTag) input).getAsLong());
			case Tag.TAG_FLOAT -> outOps.createFloat(((NumericTag) input).getAsFloat());
			case Tag.TAG_DOUBLE -> outOps.createDouble(((NumericTag) input).getAsDouble());
			case Tag.TAG_STRING -> outOps.createString(input.getAsString());
			case Tag.TAG_COMPOUND -> convertMap(outOps, input);
			default -> convertList(outOps, input);
		};
	}

	public DataResult<Number> getNumberValue(Tag input) {
		return input instanceof NumericTag n ? DataResult.success(n.getAsNumber()) : DataResult.error(() -> "Not a number");
	}

	public Tag createNumeric(Number n) {
		if (n instanceof Byte b) return ByteTag.valueOf(b);
		if (n instanceof Short s) return ShortTag.valueOf(s);
		if (n instanceof Integer i) return IntTag.valueOf(i);
		if (n instanceof Long l) return LongTag.valueOf(l);
		if (n instanceof Float f) return FloatTag.valueOf(f);
		return DoubleTag.valueOf(n.doubleValue());
	}

	public Tag createByte(byte v) { return ByteTag.valueOf(v); }

	public Tag createShort(short v) { return ShortTag.valueOf(v); }

	public Tag createInt(int v) { return IntTag.valueOf(v); }

	public Tag createLong(long v) { return LongTag.valueOf(v); }

	public Tag createFloat(float v) { return FloatTag.valueOf(v); }

	public Tag createDouble(double v) { return DoubleTag.valueOf(v); }

	public Tag createBoolean(boolean v) { return ByteTag.valueOf(v); }

	public DataResult<String> getStringValue(Tag input) {
		return input instanceof StringTag s ? DataResult.success(s.getAsString()) : DataResult.error(() -> "Not a string");
	}

	public Tag createString(String value) { return StringTag.valueOf(value); }

	public DataResult<Tag> mergeToList(Tag list, Tag value) {
		if (!(list instanceof CollectionTag<?>) && list != EndTag.INSTANCE) return DataResult.error(() -> "mergeToList called with not a list: " + list, list);
		ListTag out = new ListTag();
		if (list instanceof CollectionTag<?> c) for (Tag t : c) out.add(t);
		if (!out.addTag(out.size(), value)) return DataResult.error(() -> "Mixed types in list", list);
		return DataResult.success(out);
	}

	public DataResult<Tag> mergeToMap(Tag map, Tag key, Tag value) {
		if (!(map instanceof CompoundTag) && map != EndTag.INSTANCE) return DataResult.error(() -> "mergeToMap called with not a map: " + map, map);
		if (!(key instanceof StringTag)) return DataResult.error(() -> "key is not a string: " + key, map);
		CompoundTag out = map instanceof CompoundTag c ? c.copy() : new CompoundTag();
		out.put(key.getAsString(), value);
		return DataResult.success(out);
	}

	public DataResult<Stream<Pair<Tag, Tag>>> getMapValues(Tag input) {
		if (!(input instanceof CompoundTag c)) return DataResult.error(() -> "Not a map: " + input);
		return DataResult.success(c.getAllKeys().stream().map(k -> Pair.of(createString(k), c.get(k))));
	}

	public Tag createMap(Stream<Pair<Tag, Tag>> map) {
		CompoundTag c = new CompoundTag();
		map.forEach(p -> c.put(p.getFirst().getAsString(), p.getSecond()));
		return c;
	}

	public DataResult<Stream<Tag>> getStream(Tag input) {
		if (input instanceof CollectionTag<?> c) return DataResult.success(c.stream().map(t -> (Tag) t));
		return DataResult.error(() -> "Not a list");
	}

	public Tag createList(Stream<Tag> input) {
		ListTag l = new ListTag();
		input.forEach(l::add);
		return l;
	}

	public Tag remove(Tag input, String key) {
		if (input instanceof CompoundTag c) {
			CompoundTag out = c.copy();
			out.remove(key);
			return out;
		}
		return input;
	}

	@Override public String toString() { return "NBT"; }
}
