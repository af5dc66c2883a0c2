// Stand-in for Minecraft 1.21.1 (host): key of a tag in a registry (interned).
package net.minecraft.tags;

import com.mojang.serialization.Codec;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
	private static final Map<TagKey<?>, TagKey<?>> VALUES = new ConcurrentHashMap<>();

	@SuppressWarnings("unchecked")
	public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
		TagKey<T> k = new TagKey<>(registry, location);
		return (TagKey<T>) VALUES.computeIfAbsent(k, x -> x);
	}

	public static <T> Codec<TagKey<T>> codec(ResourceKey<? extends Registry<T>> registry) {
		return ResourceLocation.CODEC.xmap(l -> create(registry, l), TagKey::location);
	}

	public boolean isFor(ResourceKey<? extends Registry<?>> registry) { return this.registry == registry; }

	@SuppressWarnings("unchecked")
	public <E> Optional<TagKey<E>> cast(ResourceKey<? extends Registry<E>> registry) {
		return isFor(registry) ? Optional.of((TagKey<E>) this) : Optional.empty();
	}

	@Override public String toString() { return "TagKey[" + registry.location() + " / " + location + "]"; }
}
