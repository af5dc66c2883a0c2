// Stand-in for Minecraft 1.21.1 (host): the recipes read from data/<ns>/recipe/*.json.
package net.minecraft.world.item.crafting;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.JsonOps;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

public class RecipeManager extends SimpleJsonResourceReloadListener {
	private final HolderLookup.Provider registries;
	private Map<ResourceLocation, RecipeHolder<?>> byName = Map.of();

	public RecipeManager(HolderLookup.Provider registries) {
		super(new Gson(), "recipe");
		this.registries = registries;
	}

	/** Parses every recipe file; one that fails (unknown type, bad field) is logged and skipped. */
	@Override
	protected void apply(Map<ResourceLocation, JsonElement> object, ResourceManager resourceManager, ProfilerFiller profiler) {
		Map<ResourceLocation, RecipeHolder<?>> out = new LinkedHashMap<>();
		var ops = registries.createSerializationContext(JsonOps.INSTANCE);
		object.forEach((id, json) -> Recipe.CODEC.parse(ops, json)
				.resultOrPartial(e -> LogUtils.getLogger().error("Parsing error loading recipe {}: {}", id, e))
				.ifPresent(r -> out.put(id, new RecipeHolder<>(id, r))));
		byName = out;
		LogUtils.getLogger().info("Loaded {} recipes", out.size());
	}

	public Collection<RecipeHolder<?>> getRecipes() {
		return byName.values();
	}
}
