// Stand-in for Minecraft 1.21.1 (host): key of an entry in a registry (interned, so keys compare with ==).
package net.minecraft.resources;

import com.mojang.serialization.Codec;
import io.netty.buffer.ByteBuf;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;
import net.minecraft.network.codec.StreamCodec;

public class ResourceKey<T> implements Comparable<ResourceKey<?>> {
	private static final Map<String, ResourceKey<?>> VALUES = new ConcurrentHashMap<>();
	private final ResourceLocation registryName;
	private final ResourceLocation location;

	private ResourceKey(ResourceLocation registryName, ResourceLocation location) {
		this.registryName = registryName;
		this.location = location;
	}

	public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registryKey, ResourceLocation location) {
		return create(registryKey.location, location);
	}

	public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation location) {
		return create(net.minecraft.core.registries.Registries.ROOT_REGISTRY_NAME, location);
	}

	@SuppressWarnings("unchecked")
	private static <T> ResourceKey<T> create(ResourceLocation registry, ResourceLocation location) {
		return (ResourceKey<T>) VALUES.computeIfAbsent(registry + " / " + location, k -> new ResourceKey<>(registry, location));
	}

	public static <T> Codec<ResourceKey<T>> codec(ResourceKey<? extends Registry<T>> registryKey) {
		return ResourceLocation.CODEC.xmap(l -> create(registryKey, l), ResourceKey::location);
	}

	public static <T> StreamCodec<ByteBuf, ResourceKey<T>> streamCodec(ResourceKey<? extends Registry<T>> registryKey) {
		return ResourceLocation.STREAM_CODEC.map(l -> create(registryKey, l), ResourceKey::location);
	}

	public boolean isFor(ResourceKey<? extends Registry<?>> registryKey) { return registryName.equals(registryKey.location()); }

	@SuppressWarnings("unchecked")
	public <E> Optional<ResourceKey<E>> cast(ResourceKey<? extends Registry<E>> registryKey) {
		return isFor(registryKey) ? Optional.of((ResourceKey<E>) this) : Optional.empty();
	}

	public ResourceLocation location() { return location; }

	public ResourceLocation registry() { return registryName; }

	@Override public String toString() { return "ResourceKey[" + registryName + " / " + location + "]"; }

	@Override
	public int compareTo(ResourceKey<?> o) {
		int c = registryName.compareTo(o.registryName);
		return c != 0 ? c : location.compareTo(o.location);
	}
}
