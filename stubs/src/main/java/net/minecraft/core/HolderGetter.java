// Stand-in for Minecraft 1.21.1 (host): looks up holders of one registry.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;

public interface HolderGetter<T> {
	Optional<Holder.Reference<T>> get(ResourceKey<T> key);
}
