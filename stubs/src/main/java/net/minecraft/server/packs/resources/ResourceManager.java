// Stand-in for Minecraft 1.21.1 (host): the loaded data packs.
package net.minecraft.server.packs.resources;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
	default Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) {
		Map<ResourceLocation, Resource> out = new TreeMap<>();
		listResourceStacks(path, filter).forEach((id, stack) -> out.put(id, stack.getFirst()));
		return out;
	}
	Map<ResourceLocation, List<Resource>> listResourceStacks(String path, Predicate<ResourceLocation> filter);
}
