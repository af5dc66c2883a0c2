// Stand-in for Minecraft 1.21.1 (host): the game's feature flags (only vanilla is known here).
package net.minecraft.world.flag;

public class FeatureFlags {
	public static final FeatureFlag VANILLA = new FeatureFlag(0);
	public static final FeatureFlagSet DEFAULT_FLAGS = FeatureFlagSet.of(VANILLA);
}
