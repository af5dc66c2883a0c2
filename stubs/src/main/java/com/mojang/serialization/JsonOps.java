// Stand-in for DataFixerUpper: DynamicOps over gson's JsonElement.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.datafixers.util.Pair;
import java.util.Map;
import java.util.stream.Stream;

public class JsonOps implements DynamicOps<JsonElement> {
	public static final JsonOps INSTANCE = new JsonOps();

	protected JsonOps() {
	}

	public JsonElement empty() { return JsonNull.INSTANCE; }

	public <U> U convertTo(DynamicOps<U> outOps, JsonElement input) {
		if (input instanceof JsonObject) return convertMap(outOps, input);
		if (input instanceof JsonArray) return convertList(outOps, input);
		if (input instanceof JsonPrimitive p) {
			if (p.isString()) return outOps.createString(p.getAsString());
			if (p.isBoolean()) return outOps.createBoolean(p.getAsBoolean());
			java.math.BigDecimal d = p.getAsBigDecimal();
			try {
				long l = d.longValueExact();
				if ((byte) l == l) return outOps.createByte((byte) l);
				if ((short) l == l) return outOps.createShort((short) l);
				if ((int) l == l) return outOps.createInt((int) l);
				return outOps.createLong(l);
			} catch (ArithmeticException e) {
				return outOps.createDouble(d.doubleValue());
			}
		}
		return outOps.empty();
	}

	public DataResult<Number> getNumberValue(JsonElement input) {
		if (input instanceof JsonPrimitive p) {
			if (p.isNumber()) return DataResult.success(p.getAsNumber());
			if (p.isBoolean()) return DataResult.success(p.getAsBoolean() ? 1 : 0);
		}
		return DataResult.error(() -> "Not a number: " + input);
	}

	public JsonElement createNumeric(Number n) { return new JsonPrimitive(n); }

	public DataResult<Boolean> getBooleanValue(JsonElement input) {
		if (input instanceof JsonPrimitive p) {
			if (p.isBoolean()) return DataResult.success(p.getAsBoolean());
			if (p.isNumber()) return DataResult.success(p.getAsNumber().byteValue() != 0);
		}
		return DataResult.error(() -> "Not a boolean: " + input);
	}

	public JsonElement createBoolean(boolean value) { return new JsonPrimitive(value); }

	public DataResult<String> getStringValue(JsonElement input) {
		if (input instanceof JsonPrimitive p && p.isString()) return DataResult.success(p.getAsString());
		return DataResult.error(() -> "Not a string: " + input);
	}

	public JsonElement createString(String value) { return new JsonPrimitive(value); }

	public DataResult<JsonElement> mergeToList(JsonElement list, JsonElement value) {
		if (!(list instanceof JsonArray) && list != empty()) return DataResult.error(() -> "mergeToList called with not a list: " + list, list);
		JsonArray out = new JsonArray();
		if (list instanceof JsonArray a) out.addAll(a);
		out.add(value);
		return DataResult.success(out);
	}

	public DataResult<JsonElement> mergeToMap(JsonElement map, JsonElement key, JsonElement value) {
		if (!(map instanceof JsonObject) && map != empty()) return DataResult.error(() -> "mergeToMap called with not a map: " + map, map);
		if (!(key instanceof JsonPrimitive k) || !k.isString()) return DataResult.error(() -> "key is not a string: " + key, map);
		JsonObject out = new JsonObject();
		if (map instanceof JsonObject o) o.entrySet().forEach(e -> out.add(e.getKey(), e.getValue()));
		out.add(key.getAsString(), value);
		return DataResult.success(out);
	}

	public DataResult<Stream<Pair<JsonElement, JsonElement>>> getMapValues(JsonElement input) {
		if (!(input instanceof JsonObject o)) return DataResult.error(() -> "Not a JSON object: " + input);
		return DataResult.success(o.entrySet().stream().map(e -> Pair.of(new JsonPrimitive(e.getKey()), e.getValue() instanceof JsonNull ? null : e.getValue())));
	}

	public JsonElement createMap(Stream<Pair<JsonElement, JsonElement>> map) {
		JsonObject o = new JsonObject();
		map.forEach(p -> o.add(p.getFirst().getAsString(), p.getSecond()));
		return o;
	}

	public DataResult<Stream<JsonElement>> getStream(JsonElement input) {
		if (input instanceof JsonArray a) return DataResult.success(a.asList().stream().map(e -> e instanceof JsonNull ? null : e));
		return DataResult.error(() -> "Not a json array: " + input);
	}

	public JsonElement createList(Stream<JsonElement> input) {
		JsonArray a = new JsonArray();
		input.forEach(a::add);
		return a;
	}

	public JsonElement remove(JsonElement input, String key) {
		if (input instanceof JsonObject o) {
			JsonObject out = new JsonObject();
			for (Map.Entry<String, JsonElement> e : o.entrySet()) if (!e.getKey().equals(key)) out.add(e.getKey(), e.getValue());
			return out;
		}
		return input;
	}

	@Override public String toString() { return "JSON"; }
}
