// Stand-in for Minecraft 1.21.1 (host): game rules (the boolean rules in use), saved in level.dat.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;

public class GameRules {
	public static final Key<BooleanValue> RULE_MOBGRIEFING = new Key<>("mobGriefing"), RULE_DOBLOCKDROPS = new Key<>("doTileDrops"),
			RULE_DAYLIGHT = new Key<>("doDaylightCycle"), RULE_WEATHER_CYCLE = new Key<>("doWeatherCycle");
	private final Map<String, Boolean> values = new HashMap<>(); // the rules in use are all true by default

	public boolean getBoolean(Key<BooleanValue> key) { return values.getOrDefault(key.id, true); }
	@SuppressWarnings("unchecked") public <T extends Value<T>> T getRule(Key<T> key) { return (T) new BooleanValue(v -> values.put(key.id, v)); }

	public CompoundTag createTag() {
		CompoundTag tag = new CompoundTag();
		values.forEach((k, v) -> tag.putString(k, v.toString()));
		return tag;
	}

	public void loadFromTag(CompoundTag tag) { tag.getAllKeys().forEach(k -> values.put(k, Boolean.parseBoolean(tag.getString(k)))); } // stand-in only

	public static final class Key<T extends Value<T>> {
		private final String id;

		Key(String id) { this.id = id; }
	}

	public abstract static class Value<T extends Value<T>> {}

	public static class BooleanValue extends Value<BooleanValue> {
		private final java.util.function.Consumer<Boolean> store; // stand-in only: writes the rules' map

		BooleanValue(java.util.function.Consumer<Boolean> store) { this.store = store; }
		public void set(boolean value, net.minecraft.server.MinecraftServer server) { store.accept(value); }
	}
}
