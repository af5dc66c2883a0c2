// Stand-in for Minecraft 1.21.1 (host): access to a set of registries.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
	Frozen EMPTY = new ImmutableRegistryAccess(Map.of()).freeze();

	<E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key);

	Stream<RegistryEntry<?>> registries();

	default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
		return this.<E>registry(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
	}

	@Override
	default <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
		return this.<T>registry(key).map(Registry::asLookup);
	}

	@Override
	default Stream<ResourceKey<? extends Registry<?>>> listRegistries() { return registries().map(RegistryEntry::key); }

	@SuppressWarnings({"unchecked", "rawtypes"})
	static Frozen fromRegistryOfRegistries(Registry<? extends Registry<?>> registries) {
		return new Frozen() {
			public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) {
				return Optional.ofNullable((Registry<E>) ((Registry) registries).get((ResourceKey) key));
			}

			public Stream<RegistryEntry<?>> registries() { return registries.stream().map(r -> RegistryEntry.fromUntyped(r)); }
		};
	}

	default Frozen freeze() {
		RegistryAccess self = this;
		return new Frozen() {
			public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) { return self.registry(key); }

			public Stream<RegistryEntry<?>> registries() { return self.registries(); }
		};
	}

	interface Frozen extends RegistryAccess {
		@Override default Frozen freeze() { return this; }
	}

	record RegistryEntry<T>(ResourceKey<? extends Registry<T>> key, Registry<T> value) {
		@SuppressWarnings("unchecked")
		static <T> RegistryEntry<T> fromUntyped(Registry<?> r) { return new RegistryEntry<>((ResourceKey<? extends Registry<T>>) r.key(), (Registry<T>) r); }
	}

	class ImmutableRegistryAccess implements RegistryAccess {
		private final Map<? extends ResourceKey<? extends Registry<?>>, ? extends Registry<?>> registries;

		public ImmutableRegistryAccess(List<? extends Registry<?>> registries) {
			Map<ResourceKey<? extends Registry<?>>, Registry<?>> m = new LinkedHashMap<>();
			registries.forEach(r -> m.put(r.key(), r));
			this.registries = m;
		}

		public ImmutableRegistryAccess(Map<? extends ResourceKey<? extends Registry<?>>, ? extends Registry<?>> registries) { this.registries = Map.copyOf(registries); }

		public ImmutableRegistryAccess(Stream<? extends Registry<?>> registries) { this(registries.toList()); }

		@SuppressWarnings("unchecked")
		public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) { return Optional.ofNullable((Registry<E>) registries.get(key)); }

		public Stream<RegistryEntry<?>> registries() { return registries.values().stream().map(RegistryEntry::fromUntyped); }
	}
}
