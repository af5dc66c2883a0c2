// Stand-in for Minecraft 1.21.1 (host): key of an entry in a registry (interned, so keys compare with ==).
package net.minecraft.resources;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;

public class ResourceKey<T> implements Comparable<ResourceKey<?>> {
	/**
	 * Holds every key strongly for the whole run, unlike Minecraft, whose intern map keeps its
	 * keys weakly.
	 */
	private static final Map<String, ResourceKey<?>> VALUES = new ConcurrentHashMap<>();
	private final ResourceLocation registryName, location;

	private ResourceKey(ResourceLocation registryName, ResourceLocation location) { this.registryName = registryName; this.location = location; }

	@SuppressWarnings("unchecked")
	public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registryKey, ResourceLocation location) {
		ResourceLocation r = registryKey.location;
		return (ResourceKey<T>) VALUES.computeIfAbsent(r + " / " + location, k -> new ResourceKey<>(r, location));
	}

	@SuppressWarnings("unchecked")
	public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation location) {
		ResourceLocation r = net.minecraft.core.registries.Registries.ROOT_REGISTRY_NAME;
		return (ResourceKey<Registry<T>>) VALUES.computeIfAbsent(r + " / " + location, k -> new ResourceKey<>(r, location));
	}

	public ResourceLocation location() { return location; }
	public ResourceLocation registry() { return registryName; }
	@Override public String toString() { return "ResourceKey[" + registryName + " / " + location + "]"; }

	@Override public int compareTo(ResourceKey<?> o) {
		int c = registryName.compareTo(o.registryName);
		return c != 0 ? c : location.compareTo(o.location);
	}
}
