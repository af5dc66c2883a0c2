// Stand-in for Minecraft 1.21.1 (host): the registry implementation (ids in registration order, holders, bound tags).
package net.minecraft.core;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.Lifecycle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements WritableRegistry<T> {
	private final ResourceKey<? extends Registry<T>> key;
	private final List<Holder.Reference<T>> byId = new ArrayList<>();
	private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
	private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
	private final Map<T, Holder.Reference<T>> intrusive = new IdentityHashMap<>();
	private final Map<TagKey<T>, HolderSet.Named<T>> tags = new LinkedHashMap<>();
	private boolean frozen;
	private final HolderLookup.RegistryLookup<T> lookup = new HolderLookup.RegistryLookup<>() {
		public ResourceKey<? extends Registry<? extends T>> key() { return key; }
		public Optional<Holder.Reference<T>> get(ResourceKey<T> k) { return getHolder(k); }
	};

	public MappedRegistry(ResourceKey<? extends Registry<T>> key, Lifecycle lifecycle) { this(key, lifecycle, false); }
	/**
	 * The lifecycle and hasIntrusiveHolders are ignored here, while Minecraft lets only a registry
	 * built with intrusive holders create them and throws otherwise.
	 */
	public MappedRegistry(ResourceKey<? extends Registry<T>> key, Lifecycle lifecycle, boolean hasIntrusiveHolders) { this.key = key; }
	public ResourceKey<? extends Registry<T>> key() { return key; }
	@Override public String toString() { return "Registry[" + key + "]"; }

	public Holder.Reference<T> register(ResourceKey<T> k, T value, RegistrationInfo info) {
		if (frozen || byLocation.containsKey(k.location()) || byValue.containsKey(value)) throw new IllegalStateException("Can't add " + k + " to registry " + key);
		Holder.Reference<T> ref = intrusive.remove(value);
		// A value without an intrusive holder gets a stand-alone one here, while Minecraft throws
		// when intrusive holders are on.
		if (ref == null) ref = Holder.Reference.createStandAlone(lookup, k);
		ref.bindKey(k);
		ref.bindValue(value);
		byId.add(ref);
		byLocation.put(k.location(), ref);
		byValue.put(value, ref);
		return ref;
	}

	public Holder.Reference<T> createIntrusiveHolder(T value) { return intrusive.computeIfAbsent(value, v -> Holder.Reference.createIntrusive(lookup, v)); }
	/**
	 * This only sets the flag here, while Minecraft also throws if intrusive holders are left
	 * unregistered.
	 */
	public Registry<T> freeze() { frozen = true; return this; }
	public ResourceLocation getKey(T value) { Holder.Reference<T> r = byValue.get(value); return r == null ? null : r.key().location(); }
	public int getId(T value) { return byId.indexOf(byValue.get(value)); }
	public T get(ResourceKey<T> k) { return get(k.location()); }
	public T get(ResourceLocation id) { Holder.Reference<T> r = byLocation.get(id); return r == null ? null : r.value(); }
	public Set<ResourceLocation> keySet() { return Collections.unmodifiableSet(byLocation.keySet()); }
	public boolean containsKey(ResourceLocation id) { return byLocation.containsKey(id); }
	public Iterator<T> iterator() { return byId.stream().map(Holder.Reference::value).iterator(); }
	public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> k) { return Optional.ofNullable(byLocation.get(k.location())); }
	public Holder<T> wrapAsHolder(T value) { Holder.Reference<T> r = byValue.get(value); return r != null ? r : Holder.direct(value); }
	public Stream<Pair<TagKey<T>, HolderSet.Named<T>>> getTags() { return List.copyOf(tags.entrySet()).stream().map(e -> Pair.of(e.getKey(), e.getValue())); }
	public HolderLookup.RegistryLookup<T> asLookup() { return lookup; }

	// Binds the given tag contents (the loader calls this with the data packs' resolved tags); other tags become empty.
	public void bindTags(Map<TagKey<T>, List<Holder<T>>> tagMap) {
		Map<Holder.Reference<T>, List<TagKey<T>>> perHolder = new IdentityHashMap<>();
		tags.clear();
		tagMap.forEach((tag, holders) -> {
			List<Holder<T>> refs = new ArrayList<>();
			for (Holder<T> h : holders) {
				Holder.Reference<T> r = byValue.get(h.value());
				if (r == null) throw new IllegalStateException("Can't create named set " + tag + " containing value " + h + " from outside registry " + this);
				perHolder.computeIfAbsent(r, x -> new ArrayList<>()).add(tag);
				refs.add(r);
			}
			tags.put(tag, new HolderSet.Named<>(tag, refs));
		});
		byId.forEach(r -> r.bindTags(perHolder.getOrDefault(r, List.of())));
	}

	public Codec<T> byNameCodec() {
		return ResourceLocation.CODEC.flatXmap(
				id -> getOptional(id).map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Unknown registry key in " + key + ": " + id)),
				v -> Optional.ofNullable(getKey(v)).map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Unknown registry element in " + key + ": " + v)));
	}
}
