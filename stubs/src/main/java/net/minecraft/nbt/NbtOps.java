// Stand-in for Minecraft 1.21.1 (host): DynamicOps over NBT tags.
package net.minecraft.nbt;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.stream.Stream;

public class NbtOps implements DynamicOps<Tag> {
	public static final NbtOps INSTANCE = new NbtOps();

	protected NbtOps() {}
	public Tag empty() { return EndTag.INSTANCE; }
	public Tag emptyMap() { return new CompoundTag(); }
	public Tag createInt(int v) { return IntTag.valueOf(v); }
	public Tag createLong(long v) { return LongTag.valueOf(v); }
	public Tag createFloat(float v) { return FloatTag.valueOf(v); }
	public Tag createBoolean(boolean v) { return ByteTag.valueOf(v); }
	public Tag createString(String value) { return StringTag.valueOf(value); }

	public DataResult<Number> getNumberValue(Tag input) {
		return input instanceof NumericTag n ? DataResult.success(n.getAsNumber()) : DataResult.error(() -> "Not a number");
	}

	public Tag createNumeric(Number n) {
		return n instanceof Byte b ? ByteTag.valueOf(b) : n instanceof Integer i ? IntTag.valueOf(i) : n instanceof Long l ? LongTag.valueOf(l)
				: n instanceof Float f ? FloatTag.valueOf(f) : DoubleTag.valueOf(n.doubleValue());
	}

	public DataResult<String> getStringValue(Tag input) {
		return input instanceof StringTag s ? DataResult.success(s.getAsString()) : DataResult.error(() -> "Not a string");
	}

	public DataResult<Tag> mergeToMap(Tag map, Tag key, Tag value) {
		// empty() is rejected as a map here; the game starts a new compound from it.
		if (!(map instanceof CompoundTag c)) return DataResult.error(() -> "mergeToMap called with not a map: " + map, map);
		CompoundTag out = c.copy();
		out.put(key.getAsString(), value);
		return DataResult.success(out);
	}

	public DataResult<Stream<Pair<Tag, Tag>>> getMapValues(Tag input) {
		if (!(input instanceof CompoundTag c)) return DataResult.error(() -> "Not a map: " + input);
		return DataResult.success(c.getAllKeys().stream().map(k -> Pair.of(createString(k), c.get(k))));
	}

	public DataResult<Stream<Tag>> getStream(Tag input) {
		if (input instanceof CollectionTag<?> c) return DataResult.success(c.stream().map(t -> (Tag) t));
		return DataResult.error(() -> "Not a list");
	}

	/**
	 * Always a ListTag, and mixed types throw; the game makes all-int lists an IntArrayTag and
	 * wraps mixed ones.
	 */
	public Tag createList(Stream<Tag> input) {
		ListTag l = new ListTag();
		input.forEach(l::add);
		return l;
	}
}
