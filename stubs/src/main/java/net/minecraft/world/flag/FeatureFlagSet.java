// Stand-in for Minecraft 1.21.1 (host): a set of feature flags.
package net.minecraft.world.flag;

public final class FeatureFlagSet {
	private final long mask;

	private FeatureFlagSet(long mask) {
		this.mask = mask;
	}

	public static FeatureFlagSet of(FeatureFlag flag, FeatureFlag... more) {
		long m = flag.mask;
		for (FeatureFlag f : more) m |= f.mask;
		return new FeatureFlagSet(m);
	}
}
