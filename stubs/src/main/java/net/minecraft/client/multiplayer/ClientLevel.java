// Stand-in for Minecraft 1.21.1 (host): the client's level, here a read view of the in-process server's level.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Blocks, block entities, chunks, heights and time come straight from the server level, so server
 * changes show at once, unlike the game's client level, which keeps its own copy fed by packets.
 */
public class ClientLevel extends net.minecraft.world.level.Level {
	private final ServerLevel server;

	public ClientLevel(ServerLevel server) { // stand-in ctor: what the network would show of the server level
		super(server.dimension(), true);
		this.server = server;
	}

	/** Stand-in only: the server level this view shows. */
	public ServerLevel serverLevelStandIn() {
		return server;
	}

	@Override
	public MinecraftServer getServer() {
		return null;
	}

	@Override
	public RegistryAccess registryAccess() {
		return server.registryAccess();
	}

	@Override
	public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
	}

	@Override
	public void scheduleTick(BlockPos pos, Block block, int delay) {
	}

	@Override
	public long getGameTime() {
		return server.getGameTime();
	}

	@Override
	public long getDayTime() {
		return server.getDayTime();
	}

	@Override
	public boolean hasChunk(int chunkX, int chunkZ) {
		return server.hasChunk(chunkX, chunkZ);
	}

	@Override
	public LevelChunk getChunk(int chunkX, int chunkZ) {
		return server.getChunk(chunkX, chunkZ);
	}

	@Override
	public int getHeight(Heightmap.Types type, int x, int z) {
		return server.getHeight(type, x, z);
	}

	@Override
	public BlockState getBlockState(BlockPos pos) {
		return server.getBlockState(pos);
	}

	@Override
	public BlockEntity getBlockEntity(BlockPos pos) {
		return server.getBlockEntity(pos);
	}
}
