// Stand-in for Minecraft 1.21.1 (host): values with numeric ids.
package net.minecraft.core;

public interface IdMap<T> extends Iterable<T> {
	int getId(T value);
}
