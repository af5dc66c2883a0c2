// Stand-in for DataFixerUpper: DynamicOps over gson's JsonElement.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.datafixers.util.Pair;
import java.util.stream.Stream;

public class JsonOps implements DynamicOps<JsonElement> {
	public static final JsonOps INSTANCE = new JsonOps();

	protected JsonOps() {}
	public JsonElement empty() { return JsonNull.INSTANCE; }
	public JsonElement emptyMap() { return new JsonObject(); }
	public JsonElement createNumeric(Number n) { return new JsonPrimitive(n); }
	public JsonElement createBoolean(boolean value) { return new JsonPrimitive(value); }
	public JsonElement createString(String value) { return new JsonPrimitive(value); }

	public DataResult<Number> getNumberValue(JsonElement input) {
		// Booleans are not read as numbers here, while DataFixerUpper gives 1 or 0 for them.
		if (input instanceof JsonPrimitive p && p.isNumber()) return DataResult.success(p.getAsNumber());
		return DataResult.error(() -> "Not a number: " + input);
	}

	public DataResult<Boolean> getBooleanValue(JsonElement input) {
		if (input instanceof JsonPrimitive p && p.isBoolean()) return DataResult.success(p.getAsBoolean());
		return getNumberValue(input).map(n -> n.byteValue() != 0);
	}

	public DataResult<String> getStringValue(JsonElement input) {
		// Numbers are not read as strings here, unlike DataFixerUpper, which returns their text.
		if (input instanceof JsonPrimitive p && p.isString()) return DataResult.success(p.getAsString());
		return DataResult.error(() -> "Not a string: " + input);
	}

	public DataResult<JsonElement> mergeToMap(JsonElement map, JsonElement key, JsonElement value) {
		// A JsonNull map is rejected here, while DataFixerUpper accepts the empty value and starts
		// a new object from it.
		if (!(map instanceof JsonObject o)) return DataResult.error(() -> "mergeToMap called with not a map: " + map, map);
		JsonObject out = new JsonObject();
		o.entrySet().forEach(e -> out.add(e.getKey(), e.getValue()));
		out.add(key.getAsString(), value);
		return DataResult.success(out);
	}

	public DataResult<Stream<Pair<JsonElement, JsonElement>>> getMapValues(JsonElement input) {
		if (!(input instanceof JsonObject o)) return DataResult.error(() -> "Not a JSON object: " + input);
		return DataResult.success(o.entrySet().stream().map(e -> Pair.of(new JsonPrimitive(e.getKey()), e.getValue() instanceof JsonNull ? null : e.getValue())));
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
}
