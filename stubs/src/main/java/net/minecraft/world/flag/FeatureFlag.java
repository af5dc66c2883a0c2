// Stand-in for Minecraft 1.21.1 (host): one feature flag.
package net.minecraft.world.flag;

public class FeatureFlag {
}
