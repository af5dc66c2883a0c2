// Stand-in for DataFixerUpper: operations on a serialized format (JSON, NBT, ...).
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

public interface DynamicOps<T> {
	T empty();
	T emptyMap();
	DataResult<Number> getNumberValue(T input);
	T createNumeric(Number n);
	DataResult<String> getStringValue(T input);
	T createString(String value);
	DataResult<T> mergeToMap(T map, T key, T value);
	DataResult<Stream<Pair<T, T>>> getMapValues(T input);
	DataResult<Stream<T>> getStream(T input);
	T createList(Stream<T> input);
	default T createInt(int value) { return createNumeric(value); }
	default T createLong(long value) { return createNumeric(value); }
	default T createFloat(float value) { return createNumeric(value); }
	default DataResult<Boolean> getBooleanValue(T input) { return getNumberValue(input).map(n -> n.byteValue() != 0); }
	default T createBoolean(boolean value) { return createNumeric((byte) (value ? 1 : 0)); }
	default RecordBuilder<T> mapBuilder() { return new RecordBuilder.MapBuilder<>(this); }

	default DataResult<MapLike<T>> getMap(T input) {
		return getMapValues(input).map(s -> {
			Map<T, T> m = new LinkedHashMap<>();
			// A repeated key keeps its last value in this stub; DataFixerUpper's default getMap
			// returns an error instead.
			s.forEach(p -> m.put(p.getFirst(), p.getSecond()));
			return key -> m.get(createString(key));
		});
	}
}
