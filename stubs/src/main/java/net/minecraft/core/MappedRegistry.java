// Stand-in for Minecraft 1.21.1 (host): the registry implementation (ids in registration order, holders, bound tags).
package net.minecraft.core;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.Lifecycle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;

public class MappedRegistry<T> implements WritableRegistry<T> {
	private final ResourceKey<? extends Registry<T>> key;
	private final List<Holder.Reference<T>> byId = new ArrayList<>();
	private final Map<T, Integer> toId = new IdentityHashMap<>();
	private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
	private final Map<ResourceKey<T>, Holder.Reference<T>> byKey = new LinkedHashMap<>();
	private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
	private final Map<TagKey<T>, HolderSet.Named<T>> tags = new LinkedHashMap<>();
	private Map<T, Holder.Reference<T>> unregisteredIntrusiveHolders;
	private boolean frozen;
	private final HolderLookup.RegistryLookup<T> lookup = new HolderLookup.RegistryLookup<>() {
		public ResourceKey<? extends Registry<? extends T>> key() { return MappedRegistry.this.key; }

		public Optional<Holder.Reference<T>> get(ResourceKey<T> k) { return getHolder(k); }

		public Optional<HolderSet.Named<T>> get(TagKey<T> tag) { return getTag(tag); }

		public Stream<Holder.Reference<T>> listElements() { return holders(); }

		public Stream<HolderSet.Named<T>> listTags() { return getTags().map(Pair::getSecond); }

		@Override public String toString() { return "RegistryLookup[" + MappedRegistry.this.key + "]"; }
	};

	public MappedRegistry(ResourceKey<? extends Registry<T>> key, Lifecycle lifecycle) { this(key, lifecycle, false); }

	public MappedRegistry(ResourceKey<? extends Registry<T>> key, Lifecycle lifecycle, boolean hasIntrusiveHolders) {
		this.key = key;
		if (hasIntrusiveHolders) unregisteredIntrusiveHolders = new IdentityHashMap<>();
	}

	public ResourceKey<? extends Registry<T>> key() { return key; }

	@Override public String toString() { return "Registry[" + key + "]"; }

	public Holder.Reference<T> register(ResourceKey<T> k, T value, RegistrationInfo info) {
		if (frozen) throw new IllegalStateException("Registry is already frozen (trying to add key " + k + ")");
		if (byKey.containsKey(k)) throw new IllegalStateException("Adding duplicate key '" + k + "' to registry");
		if (byValue.containsKey(value)) throw new IllegalStateException("Adding duplicate value '" + value + "' to registry");
		Holder.Reference<T> ref = unregisteredIntrusiveHolders != null ? unregisteredIntrusiveHolders.remove(value) : null;
		if (ref == null) ref = Holder.Reference.createStandAlone(lookup, k);
		ref.bindKey(k);
		ref.bindValue(value);
		toId.put(value, byId.size());
		byId.add(ref);
		byKey.put(k, ref);
		byLocation.put(k.location(), ref);
		byValue.put(value, ref);
		return ref;
	}

	public boolean isEmpty() { return byKey.isEmpty(); }

	public Holder.Reference<T> createIntrusiveHolder(T value) {
		if (unregisteredIntrusiveHolders == null) unregisteredIntrusiveHolders = new IdentityHashMap<>();
		return unregisteredIntrusiveHolders.computeIfAbsent(value, v -> Holder.Reference.createIntrusive(lookup, v));
	}

	public Registry<T> freeze() {
		frozen = true;
		return this;
	}

	public ResourceLocation getKey(T value) {
		Holder.Reference<T> r = byValue.get(value);
		return r == null ? null : r.key().location();
	}

	public Optional<ResourceKey<T>> getResourceKey(T value) { return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key); }

	public int getId(T value) { return toId.getOrDefault(value, -1); }

	public T byId(int id) { return id >= 0 && id < byId.size() ? byId.get(id).value() : null; }

	public int size() { return byKey.size(); }

	public T get(ResourceKey<T> k) { return value(byKey.get(k)); }

	public T get(ResourceLocation id) { return value(byLocation.get(id)); }

	private static <T> T value(Holder.Reference<T> r) { return r == null ? null : r.value(); }

	public Set<ResourceLocation> keySet() { return Collections.unmodifiableSet(byLocation.keySet()); }

	public Set<ResourceKey<T>> registryKeySet() { return Collections.unmodifiableSet(byKey.keySet()); }

	public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
		Map<ResourceKey<T>, T> m = new LinkedHashMap<>();
		byKey.forEach((k, r) -> m.put(k, r.value()));
		return Collections.unmodifiableSet(m.entrySet());
	}

	public boolean containsKey(ResourceLocation id) { return byLocation.containsKey(id); }

	public boolean containsKey(ResourceKey<T> k) { return byKey.containsKey(k); }

	public Iterator<T> iterator() { return byId.stream().map(Holder.Reference::value).iterator(); }

	public Optional<Holder.Reference<T>> getRandom(RandomSource random) { return byId.isEmpty() ? Optional.empty() : Optional.of(byId.get(random.nextInt(byId.size()))); }

	public Optional<Holder.Reference<T>> getHolder(int id) { return id >= 0 && id < byId.size() ? Optional.of(byId.get(id)) : Optional.empty(); }

	public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) { return Optional.ofNullable(byLocation.get(id)); }

	public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> k) { return Optional.ofNullable(byKey.get(k)); }

	public Holder<T> wrapAsHolder(T value) {
		Holder.Reference<T> r = byValue.get(value);
		return r != null ? r : Holder.direct(value);
	}

	public Stream<Holder.Reference<T>> holders() { return List.copyOf(byId).stream(); }

	public Optional<HolderSet.Named<T>> getTag(TagKey<T> tag) { return Optional.ofNullable(tags.get(tag)); }

	public HolderSet.Named<T> getOrCreateTag(TagKey<T> tag) { return tags.computeIfAbsent(tag, t -> new HolderSet.Named<>(lookup, t)); }

	public Stream<Pair<TagKey<T>, HolderSet.Named<T>>> getTags() { return List.copyOf(tags.entrySet()).stream().map(e -> Pair.of(e.getKey(), e.getValue())); }

	public Stream<TagKey<T>> getTagNames() { return List.copyOf(tags.keySet()).stream(); }

	public void resetTags() {
		tags.values().forEach(s -> s.bind(List.of()));
		byId.forEach(r -> r.bindTags(Set.of()));
	}

	// Binds the given tag contents (the loader calls this with the data packs' resolved tags); other tags become empty.
	public void bindTags(Map<TagKey<T>, List<Holder<T>>> tagMap) {
		Map<Holder.Reference<T>, List<TagKey<T>>> perHolder = new HashMap<>();
		tagMap.forEach((tag, holders) -> {
			for (Holder<T> h : holders) {
				Holder.Reference<T> r = h instanceof Holder.Reference<T> ref ? ref : byValue.get(h.value());
				if (r == null || !byValue.containsKey(r.value())) throw new IllegalStateException("Can't create named set " + tag + " containing value " + h + " from outside registry " + this);
				perHolder.computeIfAbsent(r, x -> new ArrayList<>()).add(tag);
			}
		});
		tags.values().forEach(s -> s.bind(List.of()));
		byId.forEach(r -> r.bindTags(perHolder.getOrDefault(r, List.of())));
		tagMap.forEach((tag, holders) -> getOrCreateTag(tag).bind(holders.stream()
				.<Holder<T>>map(h -> h instanceof Holder.Reference<T> ? h : byValue.get(h.value())).collect(Collectors.toList())));
	}

	public HolderOwner<T> holderOwner() { return lookup; }

	public HolderLookup.RegistryLookup<T> asLookup() { return lookup; }

	public Codec<T> byNameCodec() {
		return ResourceLocation.CODEC.flatXmap(
				id -> getOptional(id).map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Unknown registry key in " + key + ": " + id)),
				v -> getResourceKey(v).map(k -> DataResult.success(k.location())).orElseGet(() -> DataResult.error(() -> "Unknown registry element in " + key + ": " + v)));
	}

	public Codec<Holder<T>> holderByNameCodec() {
		return ResourceLocation.CODEC.flatXmap(
				id -> getHolder(id).<DataResult<Holder<T>>>map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Unknown registry key in " + key + ": " + id)),
				h -> h.unwrapKey().map(k -> DataResult.success(k.location())).orElseGet(() -> DataResult.error(() -> "Unknown registry element in " + key + ": " + h)));
	}
}
