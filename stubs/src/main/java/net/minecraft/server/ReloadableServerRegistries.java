// Stand-in for Minecraft 1.21.1 (host): the loot tables of the data packs.
package net.minecraft.server;

import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootTable;

public class ReloadableServerRegistries {
	private static Map<ResourceLocation, LootTable> lootTables = new TreeMap<>();
	public static void setLootTablesStandIn(Map<ResourceLocation, LootTable> tables) { lootTables = tables; } // stand-in only
	public static class Holder { // stand-in only: the tables last loaded
		public Collection<ResourceLocation> getKeys(ResourceKey<? extends Registry<?>> registryKey) { return lootTables.keySet(); } // only loot tables are held
		public LootTable getLootTable(ResourceKey<LootTable> key) { return lootTables.getOrDefault(key.location(), LootTable.EMPTY); }
	}
}
