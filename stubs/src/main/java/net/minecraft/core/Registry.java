// Stand-in for Minecraft 1.21.1 (host): a registry of values by id, with holders and tags.
package net.minecraft.core;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Registry<T> extends IdMap<T> {
	ResourceKey<? extends Registry<T>> key();
	Codec<T> byNameCodec();
	ResourceLocation getKey(T value);
	T get(ResourceKey<T> key);
	T get(ResourceLocation id);
	Set<ResourceLocation> keySet();
	boolean containsKey(ResourceLocation id);
	Registry<T> freeze();
	Holder.Reference<T> createIntrusiveHolder(T value);
	Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key);
	Holder<T> wrapAsHolder(T value);
	Stream<Pair<TagKey<T>, HolderSet.Named<T>>> getTags();
	void bindTags(Map<TagKey<T>, List<Holder<T>>> tags);
	HolderLookup.RegistryLookup<T> asLookup();
	default Optional<T> getOptional(ResourceLocation id) { return Optional.ofNullable(get(id)); }
	static <T> T register(Registry<? super T> registry, String name, T value) { return register(registry, ResourceLocation.parse(name), value); }
	static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) { return register(registry, ResourceKey.create(registry.key(), id), value); }

	static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
		((WritableRegistry<V>) registry).register(key, value, RegistrationInfo.BUILT_IN);
		return value;
	}

	static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceLocation id, T value) {
		return ((WritableRegistry<T>) registry).register(ResourceKey.create(registry.key(), id), value, RegistrationInfo.BUILT_IN);
	}
}
