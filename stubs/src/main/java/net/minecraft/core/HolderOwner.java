// Stand-in for Minecraft 1.21.1 (host): owner of holders (a registry lookup).
package net.minecraft.core;

public interface HolderOwner<T> {}
