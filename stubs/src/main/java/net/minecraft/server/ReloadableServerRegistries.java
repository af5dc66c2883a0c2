// Stand-in for Minecraft 1.21.1 (host): the registries reloaded with the data packs (here: loot tables).
package net.minecraft.server;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootTable;

public class ReloadableServerRegistries {
	static final Map<ResourceLocation, LootTable> LOOT_TABLES = new TreeMap<>();

	// stand-in only: replaces the loot tables read from the data packs
	public static void setLootTablesStandIn(Map<ResourceLocation, LootTable> tables) {
		synchronized (LOOT_TABLES) {
			LOOT_TABLES.clear();
			LOOT_TABLES.putAll(tables);
		}
	}

	public static class Holder {
		public Holder() {} // stand-in only: every holder views the loot tables last loaded

		public Collection<ResourceLocation> getKeys(ResourceKey<? extends Registry<?>> registryKey) {
			if (!registryKey.equals(Registries.LOOT_TABLE)) return List.of();
			synchronized (LOOT_TABLES) {
				return List.copyOf(LOOT_TABLES.keySet());
			}
		}

		public LootTable getLootTable(ResourceKey<LootTable> key) {
			synchronized (LOOT_TABLES) {
				return LOOT_TABLES.getOrDefault(key.location(), LootTable.EMPTY);
			}
		}
	}
}
