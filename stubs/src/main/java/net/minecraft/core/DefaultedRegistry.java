// Stand-in for Minecraft 1.21.1 (host): a registry that answers unknown ids with its default entry.
package net.minecraft.core;

public interface DefaultedRegistry<T> extends Registry<T> {}
