// Stand-in for Minecraft 1.21.1 (host): loads the JSON files of a data directory.
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimpleJsonResourceReloadListener extends SimplePreparableReloadListener<Map<ResourceLocation, JsonElement>> {
	private final Gson gson;
	private final String directory;
	public SimpleJsonResourceReloadListener(Gson gson, String directory) { this.gson = gson; this.directory = directory; }
	@Override
	protected Map<ResourceLocation, JsonElement> prepare(ResourceManager resourceManager, ProfilerFiller profiler) {
		Map<ResourceLocation, JsonElement> out = new HashMap<>();
		scanDirectory(resourceManager, directory, gson, out);
		return out;
	}
	public static void scanDirectory(ResourceManager resourceManager, String name, Gson gson, Map<ResourceLocation, JsonElement> output) {
		resourceManager.listResources(name, id -> id.getPath().endsWith(".json")).forEach((file, resource) -> {
			// A read error escapes as UncheckedIOException and malformed JSON escapes from
			// fromJson, ending the whole scan, whereas the game logs such a file and skips it.
			try (Reader reader = resource.openAsReader()) {
				output.put(file.withPath(p -> p.substring(name.length() + 1, p.length() - 5)), gson.fromJson(reader, JsonElement.class));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
	}
}
