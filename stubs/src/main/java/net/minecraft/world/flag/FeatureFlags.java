// Stand-in for Minecraft 1.21.1 (host): the feature flags (only vanilla is known here).
package net.minecraft.world.flag;

public class FeatureFlags {
	public static final FeatureFlag VANILLA = new FeatureFlag();
	public static final FeatureFlagSet DEFAULT_FLAGS = FeatureFlagSet.of(VANILLA);
}
