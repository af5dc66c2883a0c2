// Stand-in for Minecraft 1.21.1 (host): one feature flag, a bit in a flag set.
package net.minecraft.world.flag;

public class FeatureFlag {
	final long mask;

	FeatureFlag(int bit) {
		this.mask = 1L << bit;
	}
}
