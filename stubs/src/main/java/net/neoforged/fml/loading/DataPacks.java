// Stand-in for Minecraft 1.21.1 (host) data loading: tags, loot tables and JSON reload listeners from the classpath.
package net.neoforged.fml.loading;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ReloadableServerRegistries;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class DataPacks { // stand-in only
	private static final Logger LOGGER = LoggerFactory.getLogger("DataPacks");
	private static final Gson GSON = new Gson();

	private DataPacks() {}

	static void load(MinecraftServer server) {
		ResourceManager rm = new ClasspathResources("data");
		bindTags(rm, Registries.BLOCK, "block");
		bindTags(rm, Registries.ITEM, "item");
		bindTags(rm, Registries.ENTITY_TYPE, "entity_type");
		bindTags(rm, Registries.FLUID, "fluid");
		Map<ResourceLocation, JsonElement> loot = new HashMap<>();
		SimpleJsonResourceReloadListener.scanDirectory(rm, "loot_table", GSON, loot);
		Map<ResourceLocation, LootTable> tables = new TreeMap<>();
		loot.forEach((id, json) -> LootTable.DIRECT_CODEC.parse(JsonOps.INSTANCE, json)
				.resultOrPartial(err -> LOGGER.error("Couldn't parse loot table {}: {}", id, err)).ifPresent(t -> tables.put(id, t)));
		ReloadableServerRegistries.setLootTablesStandIn(tables);
		List<PreparableReloadListener> listeners = new ArrayList<>();
		if ((Object) server.getRecipeManager() instanceof PreparableReloadListener recipes) listeners.add(recipes);
		listeners.addAll(NeoForge.EVENT_BUS.post(new AddReloadListenerEvent()).getListeners());
		for (PreparableReloadListener l : listeners) l.reloadStandIn(rm);
	}

	/** Reads data/<ns>/tags/<dir>/**.json, resolves nested tags and binds the result into the registry. */
	private static <T> void bindTags(ResourceManager rm, ResourceKey<? extends Registry<T>> key, String dir) {
		Registry<T> registry = StandInLoader.registry(key);
		if (registry == null) return;
		String prefix = "tags/" + dir + "/";
		Map<ResourceLocation, List<JsonElement>> raw = new LinkedHashMap<>();
		for (Map.Entry<ResourceLocation, List<Resource>> e : rm.listResourceStacks("tags/" + dir, id -> id.getPath().endsWith(".json")).entrySet()) {
			String path = e.getKey().getPath();
			ResourceLocation tag = ResourceLocation.fromNamespaceAndPath(e.getKey().getNamespace(), path.substring(prefix.length(), path.length() - 5));
			for (Resource res : e.getValue().reversed()) { // lowest pack first, so a higher one may replace
				try (Reader r = res.openAsReader()) {
					JsonObject json = GSON.fromJson(r, JsonObject.class);
					List<JsonElement> values = raw.computeIfAbsent(tag, t -> new ArrayList<>());
					if (json.has("replace") && json.get("replace").getAsBoolean()) values.clear();
					JsonArray arr = json.getAsJsonArray("values");
					if (arr != null) arr.forEach(values::add);
				} catch (Exception ex) {
					LOGGER.error("Couldn't read tag {} of {}", tag, dir, ex);
				}
			}
		}
		Map<ResourceLocation, Set<ResourceLocation>> resolved = new HashMap<>();
		Map<TagKey<T>, List<Holder<T>>> bound = new LinkedHashMap<>();
		for (ResourceLocation tag : raw.keySet()) {
			List<Holder<T>> holders = new ArrayList<>();
			for (ResourceLocation id : resolve(tag, raw, resolved, new HashSet<>(), dir))
				registry.getHolder(ResourceKey.create(key, id)).ifPresentOrElse(holders::add, () -> LOGGER.warn("Tag #{} ({}) names unknown {}", tag, dir, id));
			bound.put(TagKey.create(key, tag), holders);
		}
		registry.bindTags(bound);
	}

	private static Set<ResourceLocation> resolve(ResourceLocation tag, Map<ResourceLocation, List<JsonElement>> raw,
			Map<ResourceLocation, Set<ResourceLocation>> done, Set<ResourceLocation> visiting, String dir) {
		if (done.containsKey(tag)) return done.get(tag);
		if (!visiting.add(tag)) throw new IllegalStateException("Tag cycle at #" + tag + " (" + dir + ")");
		Set<ResourceLocation> out = new LinkedHashSet<>();
		for (JsonElement v : raw.getOrDefault(tag, List.of())) {
			boolean required = !v.isJsonObject() || !v.getAsJsonObject().has("required") || v.getAsJsonObject().get("required").getAsBoolean();
			String s = v.isJsonObject() ? v.getAsJsonObject().get("id").getAsString() : v.getAsString();
			if (s.startsWith("#")) {
				ResourceLocation nested = ResourceLocation.parse(s.substring(1));
				if (raw.containsKey(nested)) out.addAll(resolve(nested, raw, done, visiting, dir));
				else if (required) LOGGER.error("Tag #{} ({}) refers to missing tag #{}", tag, dir, nested);
			} else out.add(ResourceLocation.parse(s));
		}
		visiting.remove(tag);
		done.put(tag, out);
		return out;
	}
}
