// Stand-in for Minecraft 1.21.1 (host): reads every data/<ns>/<directory>/**.json into a map by id.
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class SimpleJsonResourceReloadListener extends SimplePreparableReloadListener<Map<ResourceLocation, JsonElement>> {
	private static final Logger LOGGER = LoggerFactory.getLogger(SimpleJsonResourceReloadListener.class);
	private final Gson gson;
	private final String directory;

	public SimpleJsonResourceReloadListener(Gson gson, String directory) {
		this.gson = gson;
		this.directory = directory;
	}

	@Override
	protected Map<ResourceLocation, JsonElement> prepare(ResourceManager resourceManager, ProfilerFiller profiler) {
		Map<ResourceLocation, JsonElement> out = new HashMap<>();
		scanDirectory(resourceManager, directory, gson, out);
		return out;
	}

	public static void scanDirectory(ResourceManager resourceManager, String name, Gson gson, Map<ResourceLocation, JsonElement> output) {
		String prefix = name + "/";
		resourceManager.listResources(name, id -> id.getPath().endsWith(".json")).forEach((file, resource) -> {
			String path = file.getPath();
			ResourceLocation id = ResourceLocation.fromNamespaceAndPath(file.getNamespace(), path.substring(prefix.length(), path.length() - 5));
			try (Reader reader = resource.openAsReader()) {
				JsonElement json = gson.fromJson(reader, JsonElement.class);
				if (output.putIfAbsent(id, json) != null) throw new IllegalStateException("Duplicate data file ignored with ID " + id);
			} catch (IllegalArgumentException | IOException | JsonParseException e) {
				LOGGER.error("Couldn't parse data file {} from {}", id, file, e);
			}
		});
	}
}
