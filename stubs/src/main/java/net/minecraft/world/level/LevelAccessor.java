// Stand-in for Minecraft 1.21.1 (host): read/write access to a level.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelAccessor extends LevelReader {
	int getHeight(Heightmap.Types type, int x, int z);
	RegistryAccess registryAccess();
	boolean setBlock(BlockPos pos, BlockState state, int flags);
	void scheduleTick(BlockPos pos, Block block, int delay);
}
