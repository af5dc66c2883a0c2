// Stand-in for Minecraft 1.21.1 (host): a mapped registry with a default entry (e.g. air).
package net.minecraft.core;

import com.mojang.serialization.Lifecycle;
import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DefaultedMappedRegistry<T> extends MappedRegistry<T> implements DefaultedRegistry<T> {
	private final ResourceLocation defaultKey;
	private T defaultValue;

	public DefaultedMappedRegistry(String defaultKey, ResourceKey<? extends Registry<T>> key, Lifecycle lifecycle, boolean hasIntrusiveHolders) {
		super(key, lifecycle, hasIntrusiveHolders);
		this.defaultKey = ResourceLocation.parse(defaultKey);
	}

	@Override public Holder.Reference<T> register(ResourceKey<T> k, T value, RegistrationInfo info) {
		if (defaultKey.equals(k.location())) defaultValue = value;
		return super.register(k, value, info);
	}

	@Override public int getId(T value) { int id = super.getId(value); return id == -1 && defaultValue != null ? super.getId(defaultValue) : id; }
	@Override public ResourceLocation getKey(T value) { ResourceLocation k = super.getKey(value); return k == null ? defaultKey : k; }
	@Override public T get(ResourceLocation id) { T v = super.get(id); return v == null ? defaultValue : v; }
	@Override public Optional<T> getOptional(ResourceLocation id) { return Optional.ofNullable(super.get(id)); }
}
