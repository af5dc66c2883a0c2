// Stand-in for Minecraft 1.21.1 (host): read access to a level's loaded chunks.
package net.minecraft.world.level;

public interface LevelReader extends BlockGetter {}
