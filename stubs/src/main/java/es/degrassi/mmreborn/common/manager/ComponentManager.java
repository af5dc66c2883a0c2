// Stand-in for Modular Machinery Reborn (another mod): a machine's components, searched with parallel streams.
package es.degrassi.mmreborn.common.manager;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Stream;

public class ComponentManager {
	private final List<Object> components = new ArrayList<>();
	private final Set<Class<?>> kinds = new LinkedHashSet<>();
	private final Collection<Object> pending = new ArrayDeque<>();

	public final Function<Class<?>, Stream<Object>> ofKind = new Function<>() {
		public Stream<Object> apply(Class<?> kind) { return components.parallelStream().filter(kind::isInstance); }
	};
	private final Comparator<Object> byName = new Comparator<>() {
		public int compare(Object a, Object b) { return a.toString().compareTo(b.toString()); }
	};
	public final Supplier<Stream<Class<?>>> allKinds = new Supplier<>() {
		public Stream<Class<?>> get() { return kinds.parallelStream(); }
	};
	public final Supplier<Stream<Object>> queued = new Supplier<>() {
		public Stream<Object> get() { return pending.parallelStream(); }
	};
	public final Supplier<Stream<Object>> sorted = new Supplier<>() {
		public Stream<Object> get() { return components.parallelStream().sorted(byName); }
	};

	public void add(Object component) { pending.add(component); }

	/** Moves the queued components in; returns the whole list's stream. */
	public Stream<Object> update() {
		pending.forEach(c -> kinds.add(c.getClass()));
		components.addAll(pending);
		pending.clear();
		return components.parallelStream();
	}
}
