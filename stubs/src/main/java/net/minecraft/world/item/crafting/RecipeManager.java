// Stand-in for Minecraft 1.21.1 (host): the recipes read from data/<ns>/recipe/*.json.
package net.minecraft.world.item.crafting;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.JsonOps;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

public class RecipeManager extends SimpleJsonResourceReloadListener {
	private final HolderLookup.Provider registries;
	private List<RecipeHolder<?>> recipes = List.of();

	public RecipeManager(HolderLookup.Provider registries) {
		super(new Gson(), "recipe");
		this.registries = registries;
	}

	/** A recipe that fails to parse (unknown type, bad field) is logged and skipped. */
	@Override
	protected void apply(Map<ResourceLocation, JsonElement> object, ResourceManager resourceManager, ProfilerFiller profiler) {
		List<RecipeHolder<?>> out = new ArrayList<>();
		var ops = registries.createSerializationContext(JsonOps.INSTANCE);
		// When parsing reports an error but still yields a partial recipe, this stub logs the
		// error and keeps that partial recipe; the game's recipe manager drops any recipe whose
		// parse reports an error.
		object.forEach((id, json) -> Recipe.CODEC.parse(ops, json)
				.resultOrPartial(e -> LogUtils.getLogger().error("Parsing error loading recipe {}: {}", id, e))
				.ifPresent(r -> out.add(new RecipeHolder<>(id, r))));
		recipes = out;
	}

	public Collection<RecipeHolder<?>> getRecipes() { return recipes; }
}
