// Stand-in for Minecraft 1.21.1 (host): a registry of values by id, with holders and tags.
package net.minecraft.core;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;

public interface Registry<T> extends IdMap<T> {
	ResourceKey<? extends Registry<T>> key();

	Codec<T> byNameCodec();

	Codec<Holder<T>> holderByNameCodec();

	ResourceLocation getKey(T value);

	Optional<ResourceKey<T>> getResourceKey(T value);

	T get(ResourceKey<T> key);

	T get(ResourceLocation id);

	Set<ResourceLocation> keySet();

	Set<Map.Entry<ResourceKey<T>, T>> entrySet();

	Set<ResourceKey<T>> registryKeySet();

	boolean containsKey(ResourceLocation id);

	boolean containsKey(ResourceKey<T> key);

	Optional<Holder.Reference<T>> getRandom(RandomSource random);

	Registry<T> freeze();

	Holder.Reference<T> createIntrusiveHolder(T value);

	Optional<Holder.Reference<T>> getHolder(int id);

	Optional<Holder.Reference<T>> getHolder(ResourceLocation id);

	Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key);

	Holder<T> wrapAsHolder(T value);

	Stream<Holder.Reference<T>> holders();

	Optional<HolderSet.Named<T>> getTag(TagKey<T> tag);

	HolderSet.Named<T> getOrCreateTag(TagKey<T> tag);

	Stream<Pair<TagKey<T>, HolderSet.Named<T>>> getTags();

	Stream<TagKey<T>> getTagNames();

	void resetTags();

	void bindTags(Map<TagKey<T>, List<Holder<T>>> tags);

	HolderOwner<T> holderOwner();

	HolderLookup.RegistryLookup<T> asLookup();

	default Optional<T> getOptional(ResourceLocation id) { return Optional.ofNullable(get(id)); }

	default Optional<T> getOptional(ResourceKey<T> key) { return Optional.ofNullable(get(key)); }

	default T getOrThrow(ResourceKey<T> key) {
		T v = get(key);
		if (v == null) throw new IllegalStateException("Missing key in " + key() + ": " + key);
		return v;
	}

	default Holder.Reference<T> getHolderOrThrow(ResourceKey<T> key) {
		return getHolder(key).orElseThrow(() -> new IllegalStateException("Missing key in " + key() + ": " + key));
	}

	default Iterable<Holder<T>> getTagOrEmpty(TagKey<T> tag) { return getTag(tag).<Iterable<Holder<T>>>map(s -> s).orElse(List.of()); }

	default Stream<T> stream() { return StreamSupport.stream(spliterator(), false); }

	static <T> T register(Registry<? super T> registry, String name, T value) { return register(registry, ResourceLocation.parse(name), value); }

	@SuppressWarnings("unchecked")
	static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
		return register(registry, ResourceKey.create(registry.key(), id), value);
	}

	static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
		((WritableRegistry<V>) registry).register(key, value, RegistrationInfo.BUILT_IN);
		return value;
	}

	static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceKey<T> key, T value) {
		return ((WritableRegistry<T>) registry).register(key, value, RegistrationInfo.BUILT_IN);
	}

	static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceLocation id, T value) {
		return registerForHolder(registry, ResourceKey.create(registry.key(), id), value);
	}
}
