// Stand-in for Minecraft 1.21.1 (host): a set of holders (only named tags are used here).
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.tags.TagKey;

public interface HolderSet<T> extends Iterable<Holder<T>> {
	Stream<Holder<T>> stream();

	class Named<T> implements HolderSet<T> {
		private final TagKey<T> key;
		private final List<Holder<T>> contents;

		/**
		 * Fixed at construction here; the game's Named starts empty and is filled later by bind.
		 */
		Named(TagKey<T> key, List<Holder<T>> contents) { this.key = key; this.contents = List.copyOf(contents); }
		public TagKey<T> key() { return key; }
		public Stream<Holder<T>> stream() { return contents.stream(); }
		public Iterator<Holder<T>> iterator() { return contents.iterator(); }
		@Override public String toString() { return "NamedSet(" + key + ")" + contents; }
	}
}
