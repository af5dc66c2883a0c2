// Stand-in for Minecraft 1.21.1 (host): a set of feature flags.
package net.minecraft.world.flag;

import java.util.Set;

public final class FeatureFlagSet {
	private final Set<FeatureFlag> flags;

	private FeatureFlagSet(Set<FeatureFlag> flags) { this.flags = flags; }

	public static FeatureFlagSet of(FeatureFlag flag) { return new FeatureFlagSet(Set.of(flag)); }
}
