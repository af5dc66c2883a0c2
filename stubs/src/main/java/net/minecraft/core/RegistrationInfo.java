// Stand-in for Minecraft 1.21.1 (host): registration metadata (the known pack is left out here).
package net.minecraft.core;

import com.mojang.serialization.Lifecycle;

public record RegistrationInfo(Lifecycle lifecycle) {
	public static final RegistrationInfo BUILT_IN = new RegistrationInfo(Lifecycle.stable());
}
