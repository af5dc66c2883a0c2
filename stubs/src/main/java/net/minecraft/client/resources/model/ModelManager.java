// Stand-in for Minecraft 1.21.1 (host): the baked models, incl. standalone ones registered by mods.
package net.minecraft.client.resources.model;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;

public class ModelManager {
	/** Stand-in only: a baked model that just remembers where it came from; the missing model has a null json. */
	public record StandInModel(ModelResourceLocation id, JsonObject json) implements BakedModel {}

	private final StandInModel missing = new StandInModel(
			new ModelResourceLocation(ResourceLocation.withDefaultNamespace("builtin/missing"), "missing"), null);
	private final Set<ModelResourceLocation> standalone = new LinkedHashSet<>();
	private final Map<ModelResourceLocation, BakedModel> baked = new HashMap<>();

	/** Stand-in only: what ModelEvent.RegisterAdditional adds. */
	public void registerStandIn(ModelResourceLocation id) {
		standalone.add(id);
	}

	public BakedModel getModel(ModelResourceLocation id) {
		if (!standalone.contains(id)) return missing;
		return baked.computeIfAbsent(id, this::bake);
	}

	// Reads assets/<ns>/models/<path>.json; an absent file gives the missing model, as the game does.
	private BakedModel bake(ModelResourceLocation id) {
		String file = "/assets/" + id.id().getNamespace() + "/models/" + id.id().getPath() + ".json";
		try (InputStream in = ModelManager.class.getResourceAsStream(file)) {
			if (in == null) return missing;
			return new StandInModel(id, JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
		} catch (Exception e) {
			return missing;
		}
	}
}
