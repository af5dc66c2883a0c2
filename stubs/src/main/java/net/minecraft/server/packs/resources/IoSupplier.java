// Stand-in for Minecraft 1.21.1 (host): opens a resource's stream.
package net.minecraft.server.packs.resources;

import java.io.IOException;

@FunctionalInterface
public interface IoSupplier<T> {
	T get() throws IOException;
}
