// Stand-in for Minecraft 1.21.1 (host): key of a tag in a registry (interned).
package net.minecraft.tags;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
	/**
	 * Every key is held strongly for the life of the program, whereas the game interns tag keys
	 * weakly; in both, equal keys come back as one instance.
	 */
	private static final Map<TagKey<?>, TagKey<?>> VALUES = new ConcurrentHashMap<>();

	@SuppressWarnings("unchecked")
	public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
		return (TagKey<T>) VALUES.computeIfAbsent(new TagKey<>(registry, location), x -> x);
	}

	@Override public String toString() { return "TagKey[" + registry.location() + " / " + location + "]"; }
}
