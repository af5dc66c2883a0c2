// Stand-in for Minecraft 1.21.1 (host): the level seen by world generation.
package net.minecraft.world.level;

public interface WorldGenLevel extends ServerLevelAccessor {
	long getSeed();
}
