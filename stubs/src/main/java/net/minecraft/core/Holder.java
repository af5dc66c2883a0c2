// Stand-in for Minecraft 1.21.1 (host): a registry entry (by key, with its tags) or a direct value.
package net.minecraft.core;

import java.util.Collection;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
	T value();
	boolean isBound();
	boolean is(ResourceLocation location);
	boolean is(ResourceKey<T> key);
	boolean is(TagKey<T> tag);
	Stream<TagKey<T>> tags();
	Optional<ResourceKey<T>> unwrapKey();
	Kind kind();
	static <T> Holder<T> direct(T value) { return new Direct<>(value); }

	enum Kind { REFERENCE, DIRECT }

	record Direct<T>(T value) implements Holder<T> {
		public boolean isBound() { return true; }
		public boolean is(ResourceLocation location) { return false; }
		public boolean is(ResourceKey<T> key) { return false; }
		public boolean is(TagKey<T> tag) { return false; }
		public Stream<TagKey<T>> tags() { return Stream.empty(); }
		public Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }
		public Kind kind() { return Kind.DIRECT; }
	}

	class Reference<T> implements Holder<T> {
		private Set<TagKey<T>> tags = Set.of();
		private ResourceKey<T> key;
		private T value;

		/**
		 * The owner is ignored here, while Minecraft stores it to check which lookups may
		 * serialize the holder.
		 */
		protected Reference(HolderOwner<T> owner, ResourceKey<T> key, T value) { this.key = key; this.value = value; }
		public static <T> Reference<T> createStandAlone(HolderOwner<T> owner, ResourceKey<T> key) { return new Reference<>(owner, key, null); }
		public static <T> Reference<T> createIntrusive(HolderOwner<T> owner, T value) { return new Reference<>(owner, null, value); }

		public ResourceKey<T> key() {
			if (key == null) throw new IllegalStateException("Trying to access unbound value '" + value + "'");
			return key;
		}

		public T value() {
			if (value == null) throw new IllegalStateException("Trying to access unbound value '" + key + "'");
			return value;
		}

		public boolean isBound() { return key != null && value != null; }
		public boolean is(ResourceLocation location) { return key().location().equals(location); }
		public boolean is(ResourceKey<T> k) { return key() == k; }
		public boolean is(TagKey<T> tag) { return tags.contains(tag); }
		public Stream<TagKey<T>> tags() { return tags.stream(); }
		public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(key()); }
		public Kind kind() { return Kind.REFERENCE; }
		/**
		 * This overwrites silently here, while Minecraft throws if a different key was already
		 * bound.
		 */
		void bindKey(ResourceKey<T> key) { this.key = key; }
		void bindValue(T value) { this.value = value; }
		void bindTags(Collection<TagKey<T>> tags) { this.tags = Set.copyOf(tags); }
		@Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
	}
}
