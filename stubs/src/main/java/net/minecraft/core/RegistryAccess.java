// Stand-in for Minecraft 1.21.1 (host): access to a set of registries.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
	<E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key);

	default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
		return this.<E>registry(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	static Frozen fromRegistryOfRegistries(Registry<? extends Registry<?>> registries) {
		return new Frozen() {
			public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) { return Optional.ofNullable((Registry<E>) ((Registry) registries).get((ResourceKey) key)); }
		};
	}

	interface Frozen extends RegistryAccess {}
}
