// Stand-in for NeoForge 21.1: a registry entry known by key before registration fills it.
package net.neoforged.neoforge.registries;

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

	public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation valueName) {
		return create(ResourceKey.create(registryKey, valueName));
	}

	public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<R> key) {
		return new DeferredHolder<>(key);
	}

	protected DeferredHolder(ResourceKey<R> key) {
		this.key = key;
	}

	@SuppressWarnings("unchecked")
	private Holder<R> bind(boolean required) {
		if (holder == null) {
			Registry<R> reg = (Registry<R>) StandInLoader.registry(key.registry());
			if (reg != null) holder = reg.getHolder(key).orElse(null);
			if (holder == null && required) throw new NullPointerException("Trying to access unbound value: " + key);
		}
		return holder;
	}

	@SuppressWarnings("unchecked")
	@Override
	public T get() { return (T) bind(true).value(); }

	@Override
	public R value() { return get(); }

	public ResourceLocation getId() { return key.location(); }

	@Override
	public boolean isBound() { return bind(false) != null && holder.isBound(); }

	@Override
	public boolean is(ResourceLocation id) { return id.equals(key.location()); }

	@Override
	public boolean is(ResourceKey<R> k) { return k == key || k.equals(key); }

	@Override
	public boolean is(TagKey<R> tag) { return isBound() && holder.is(tag); }

	@Override
	public Stream<TagKey<R>> tags() { return isBound() ? holder.tags() : Stream.empty(); }

	@Override
	public Optional<ResourceKey<R>> unwrapKey() { return Optional.of(key); }

	@Override
	public Holder.Kind kind() { return Holder.Kind.REFERENCE; }

	@Override
	public boolean equals(Object o) { return this == o || o instanceof Holder<?> h && h.unwrapKey().map(key::equals).orElse(false); }

	@Override
	public int hashCode() { return key.hashCode(); }

	@Override
	public String toString() { return "DeferredHolder{" + key + "}"; }
}
