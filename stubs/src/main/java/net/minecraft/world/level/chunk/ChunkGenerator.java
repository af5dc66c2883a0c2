// Stand-in for Minecraft 1.21.1 (host): chunk generator; here a plain flat world.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public abstract class ChunkGenerator {
	/** stand-in only: fills a new chunk: bedrock at the bottom (-64), stone to 59, dirt to 62, grass at 63. */
	public void fillFlatStandIn(LevelChunk chunk) {
		for (int y = -64; y <= 63; y++) {
			BlockState state = (y == -64 ? Blocks.BEDROCK : y <= 59 ? Blocks.STONE : y < 63 ? Blocks.DIRT : Blocks.GRASS_BLOCK).defaultBlockState();
			for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) chunk.getSections()[(y >> 4) + 4].setBlockState(x, y & 15, z, state);
		}
	}
}
