// Stand-in for Minecraft 1.21.1 (host): read access to a level's loaded chunks.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockGetter {
	boolean hasChunk(int chunkX, int chunkZ);

	int getHeight(Heightmap.Types type, int x, int z);

	boolean isClientSide();

	RegistryAccess registryAccess();

	default BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
		return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ());
	}

	default boolean hasChunkAt(BlockPos pos) { return hasChunk(pos.getX() >> 4, pos.getZ() >> 4); }

}
