// Stand-in for Minecraft 1.21.1 (host): the merged view of the loaded data packs.
package net.minecraft.server.packs.resources;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
	Optional<Resource> getResource(ResourceLocation location);

	Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter);

	Map<ResourceLocation, List<Resource>> listResourceStacks(String path, Predicate<ResourceLocation> filter);
}
