// Stand-in for DataFixerUpper: operations on a serialized format (JSON, NBT, ...).
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Stream;

public interface DynamicOps<T> {
	T empty();

	<U> U convertTo(DynamicOps<U> outOps, T input);

	DataResult<Number> getNumberValue(T input);

	T createNumeric(Number n);

	DataResult<String> getStringValue(T input);

	T createString(String value);

	DataResult<T> mergeToList(T list, T value);

	DataResult<T> mergeToMap(T map, T key, T value);

	DataResult<Stream<Pair<T, T>>> getMapValues(T input);

	T createMap(Stream<Pair<T, T>> map);

	DataResult<Stream<T>> getStream(T input);

	T createList(Stream<T> input);

	T remove(T input, String key);

	default T emptyMap() { return createMap(Stream.empty()); }

	default T emptyList() { return createList(Stream.empty()); }

	default T createMap(Map<T, T> map) { return createMap(map.entrySet().stream().map(e -> Pair.of(e.getKey(), e.getValue()))); }

	default Number getNumberValue(T input, Number defaultValue) { return getNumberValue(input).result().orElse(defaultValue); }

	default T createByte(byte value) { return createNumeric(value); }

	default T createShort(short value) { return createNumeric(value); }

	default T createInt(int value) { return createNumeric(value); }

	default T createLong(long value) { return createNumeric(value); }

	default T createFloat(float value) { return createNumeric(value); }

	default T createDouble(double value) { return createNumeric(value); }

	default DataResult<Boolean> getBooleanValue(T input) { return getNumberValue(input).map(n -> n.byteValue() != 0); }

	default T createBoolean(boolean value) { return createByte((byte) (value ? 1 : 0)); }

	default DataResult<MapLike<T>> getMap(T input) {
		return getMapValues(input).map(s -> {
			Map<T, T> m = new LinkedHashMap<>();
			s.forEach(p -> m.put(p.getFirst(), p.getSecond()));
			return MapLike.forMap(m, this);
		});
	}

	default DataResult<Consumer<Consumer<T>>> getList(T input) { return getStream(input).map(s -> s::forEach); }

	default DataResult<T> get(T input, String key) {
		return getMap(input).flatMap(m -> {
			T v = m.get(key);
			return v == null ? DataResult.error(() -> "No element " + key + " in the map") : DataResult.success(v);
		});
	}

	default DataResult<T> mergeToMap(T map, Map<T, T> values) {
		DataResult<T> r = DataResult.success(map);
		for (Map.Entry<T, T> e : values.entrySet()) r = r.flatMap(m -> mergeToMap(m, e.getKey(), e.getValue()));
		return r;
	}

	default RecordBuilder<T> mapBuilder() { return new RecordBuilder.MapBuilder<>(this); }

	default <U> U convertList(DynamicOps<U> outOps, T input) {
		return outOps.createList(getStream(input).result().orElse(Stream.empty()).map(e -> convertTo(outOps, e)));
	}

	default <U> U convertMap(DynamicOps<U> outOps, T input) {
		return outOps.createMap(getMapValues(input).result().orElse(Stream.empty())
				.map(e -> Pair.of(convertTo(outOps, e.getFirst()), convertTo(outOps, e.getSecond()))));
	}
}
