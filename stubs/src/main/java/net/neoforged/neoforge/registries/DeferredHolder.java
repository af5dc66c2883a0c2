// Stand-in for NeoForge 21.1: a registry entry known by key.
package net.neoforged.neoforge.registries;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Supplier;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.neoforged.fml.loading.StandInLoader;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
	protected final ResourceKey<R> key;
	private Holder<R> holder;

	protected DeferredHolder(ResourceKey<R> key) { this.key = key; }

	@SuppressWarnings("unchecked")
	private Holder<R> holder() {
		if (holder == null) holder = ((Registry<R>) StandInLoader.registry(key.registry())).getHolder(key).orElse(null);
		return holder;
	}

	@SuppressWarnings("unchecked")
	@Override public T get() { return (T) Objects.requireNonNull(holder(), () -> "Trying to access unbound value: " + key).value(); }
	@Override public R value() { return get(); }
	public ResourceLocation getId() { return key.location(); }
	@Override public boolean isBound() { return holder() != null && holder.isBound(); }
	@Override public boolean is(ResourceLocation id) { return id.equals(key.location()); }
	@Override public boolean is(ResourceKey<R> k) { return k.equals(key); }
	@Override public boolean is(TagKey<R> tag) { return isBound() && holder.is(tag); }
	@Override public Stream<TagKey<R>> tags() { return isBound() ? holder.tags() : Stream.empty(); }
	@Override public Optional<ResourceKey<R>> unwrapKey() { return Optional.of(key); }
	@Override public Holder.Kind kind() { return Holder.Kind.REFERENCE; }
	/**
	 * Only another DeferredHolder with an equal key counts as equal in this stub, unlike NeoForge,
	 * which accepts any reference Holder with the same key.
	 */
	@Override public boolean equals(Object o) { return o instanceof DeferredHolder<?, ?> h && h.key.equals(key); }
	@Override public int hashCode() { return key.hashCode(); }
}
