// Stand-in for Minecraft 1.21.1 (host): the server level's chunk source (only its generator is asked for).
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkGenerator;

public class ServerChunkCache {
	private final ChunkGenerator generator = new ChunkGenerator() {};

	public ChunkGenerator getGenerator() { return generator; }
}
