// Stand-in for Minecraft 1.21.1 (host): game rules (the boolean rules in use).
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;

public class GameRules {
	private static final Map<Key<?>, Supplier<? extends Value<?>>> DEFAULTS = new HashMap<>();
	public static final Key<BooleanValue> RULE_MOBGRIEFING = bool("mobGriefing", true);
	public static final Key<BooleanValue> RULE_KEEPINVENTORY = bool("keepInventory", false);
	public static final Key<BooleanValue> RULE_DOMOBSPAWNING = bool("doMobSpawning", true);
	public static final Key<BooleanValue> RULE_DOMOBLOOT = bool("doMobLoot", true);
	public static final Key<BooleanValue> RULE_DOBLOCKDROPS = bool("doTileDrops", true);
	public static final Key<BooleanValue> RULE_DAYLIGHT = bool("doDaylightCycle", true);
	public static final Key<BooleanValue> RULE_WEATHER_CYCLE = bool("doWeatherCycle", true);

	private final Map<Key<?>, Value<?>> rules = new HashMap<>();

	public GameRules() {
		DEFAULTS.forEach((k, v) -> rules.put(k, v.get()));
	}

	private static Key<BooleanValue> bool(String id, boolean def) {
		Key<BooleanValue> k = new Key<>(id);
		DEFAULTS.put(k, () -> new BooleanValue(def));
		return k;
	}

	@SuppressWarnings("unchecked")
	public <T extends Value<T>> T getRule(Key<T> key) { return (T) rules.get(key); }

	public boolean getBoolean(Key<BooleanValue> key) { return getRule(key).get(); }

	public CompoundTag createTag() {
		CompoundTag tag = new CompoundTag();
		rules.forEach((k, v) -> tag.putString(k.getId(), v.serialize()));
		return tag;
	}

	/** stand-in only: reads the rules written by createTag. */
	public void loadFromTag(CompoundTag tag) {
		rules.forEach((k, v) -> { if (tag.contains(k.getId())) v.deserialize(tag.getString(k.getId())); });
	}

	public static final class Key<T extends Value<T>> {
		private final String id;

		Key(String id) { this.id = id; }

		public String getId() { return id; }

		@Override public String toString() { return id; }
	}

	public abstract static class Value<T extends Value<T>> {
		protected abstract void deserialize(String value);
		public abstract String serialize();
		@Override public String toString() { return serialize(); }
	}

	public static class BooleanValue extends Value<BooleanValue> {
		private boolean value;

		public BooleanValue(boolean value) { this.value = value; }

		public boolean get() { return value; }

		public void set(boolean value, MinecraftServer server) { this.value = value; }

		@Override protected void deserialize(String v) { value = Boolean.parseBoolean(v); }
		@Override public String serialize() { return Boolean.toString(value); }
	}
}
