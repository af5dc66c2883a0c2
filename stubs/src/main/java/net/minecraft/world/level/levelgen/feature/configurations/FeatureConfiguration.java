// Stand-in for Minecraft 1.21.1 (host): configuration of a world-gen feature.
package net.minecraft.world.level.levelgen.feature.configurations;

public interface FeatureConfiguration {
}
