// Stand-in for Minecraft 1.21.1 (host): chunk generator; here a plain flat world.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public abstract class ChunkGenerator {
	/** stand-in only: fills a new chunk: bedrock at y -64, stone to 59, dirt to 62, grass at 63. */
	public void fillFlatStandIn(LevelChunk chunk) {
		LevelChunkSection[] sections = chunk.getSections();
		int minY = chunk.getMinBuildHeight();
		BlockState stone = Blocks.STONE.defaultBlockState();
		for (int i = 0; i < sections.length; i++) {
			int y0 = minY + i * 16;
			if (y0 + 15 < 63 && y0 > minY) sections[i] = new LevelChunkSection(new PalettedContainer<>(stone));
			else if (y0 <= 63) {
				LevelChunkSection s = sections[i];
				for (int y = 0; y < 16; y++) {
					int wy = y0 + y;
					BlockState state = wy == minY ? Blocks.BEDROCK.defaultBlockState() : wy <= 59 ? stone
							: wy <= 62 ? Blocks.DIRT.defaultBlockState() : wy == 63 ? Blocks.GRASS_BLOCK.defaultBlockState() : null;
					if (state == null) continue;
					for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) s.setBlockState(x, y, z, state);
				}
			}
		}
	}

}
