// Stand-in for Minecraft 1.21.1 (host): the server's level: flat terrain, scheduled ticks, weather, saving.
package net.minecraft.server.level;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import com.mojang.logging.LogUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public class ServerLevel extends Level implements WorldGenLevel {
	private static final int LOAD_RADIUS = 4; // chunks kept loaded around each player
	private final MinecraftServer server;
	private final long seed;
	private final Path folder;
	private final ServerChunkCache chunkSource = new ServerChunkCache(this);
	private final DimensionDataStorage dataStorage;
	private final PriorityQueue<ScheduledTick> blockTicks = new PriorityQueue<>();
	private long tickSequence;
	private BlockPos sharedSpawn = new BlockPos(0, 64, 0);
	private int clearWeatherTime, rainTime, thunderTime;

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path folder, long seed) { // stand-in only
		super(dimension, false);
		this.server = server;
		this.seed = seed;
		this.folder = folder;
		this.random.setSeed(seed);
		this.dataStorage = new DimensionDataStorage(folder.resolve("data"), server.registryAccess());
	}

	private record ScheduledTick(long trigger, long sequence, BlockPos pos, Block block) implements Comparable<ScheduledTick> {
		@Override public int compareTo(ScheduledTick o) {
			return trigger != o.trigger ? Long.compare(trigger, o.trigger) : Long.compare(sequence, o.sequence);
		}
	}

	@Override public MinecraftServer getServer() { return server; }
	@Override public ServerLevel getLevel() { return this; }
	@Override public long getSeed() { return seed; }
	@Override public RegistryAccess registryAccess() { return server.registryAccess(); }
	@Override public GameRules getGameRules() { return server.getGameRules(); }
	public DimensionDataStorage getDataStorage() { return dataStorage; }
	public ServerChunkCache getChunkSource() { return chunkSource; }
	public StructureTemplateManager getStructureManager() { return server.getStructureManager(); }
	public BlockPos getSharedSpawnPos() { return sharedSpawn; }

	/** stand-in only: keeps the spawn chunks (radius 2, as the game rule's default) loaded. */
	public void loadSpawnChunksStandIn() {
		ChunkPos c = new ChunkPos(sharedSpawn);
		for (int dx = -2; dx <= 2; dx++) for (int dz = -2; dz <= 2; dz++) getChunk(c.x + dx, c.z + dz);
	}

	/** stand-in only: sets the game time and day time read from level.dat. */
	public void setTimeStandIn(long gameTime, long dayTime) {
		this.gameTime = gameTime;
		this.dayTime = dayTime;
	}

	/** stand-in only: drops removed entities (players included) after the server tick. */
	public void pruneRemovedStandIn() { pruneRemovedEntities(); }

	// --- chunks: loaded from the world folder when saved there, else generated flat

	@Override
	protected LevelChunk createChunk(ChunkPos pos) {
		Path file = chunkFile(pos);
		if (Files.exists(file)) {
			try {
				return LevelChunk.loadStandIn(this, pos, NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap()), registryAccess());
			} catch (IOException e) {
				LogUtils.getLogger().error("Couldn't load chunk {}", pos, e);
			}
		}
		LevelChunk chunk = new LevelChunk(this, pos);
		chunkSource.getGenerator().fillFlatStandIn(chunk); // unchanged generated chunks need no saving
		return chunk;
	}

	private Path chunkFile(ChunkPos pos) { return folder.resolve("chunks").resolve("c." + pos.x + "." + pos.z + ".dat"); }

	/** stand-in only: writes every touched chunk (states and block entities) and the saved data. */
	public void saveStandIn() {
		for (LevelChunk chunk : chunks.values()) {
			if (!chunk.isUnsaved()) continue;
			try {
				Path file = chunkFile(chunk.getPos());
				Files.createDirectories(file.getParent());
				NbtIo.writeCompressed(chunk.saveStandIn(registryAccess()), file);
				chunk.setUnsaved(false);
			} catch (IOException e) {
				LogUtils.getLogger().error("Couldn't save chunk {}", chunk.getPos(), e);
			}
		}
		dataStorage.save();
	}

	// --- ticks

	@Override
	public void scheduleTick(BlockPos pos, Block block, int delay) {
		blockTicks.add(new ScheduledTick(gameTime + delay, tickSequence++, pos.immutable(), block));
	}

	/** One level tick: weather, time, scheduled block ticks, entities (players tick with the server), block entities. */
	public void tick(BooleanSupplier haveTime) {
		advanceWeatherCycle();
		gameTime++;
		if (getGameRules().getBoolean(GameRules.RULE_DAYLIGHT)) dayTime++;
		while (!blockTicks.isEmpty() && blockTicks.peek().trigger <= gameTime) {
			ScheduledTick t = blockTicks.poll();
			if (!hasChunkAt(t.pos)) continue;
			BlockState state = getBlockState(t.pos);
			if (state.is(t.block)) state.tick(this, t.pos, random);
		}
		for (Entity e : new ArrayList<>(entities)) if (!e.isRemoved() && !(e instanceof Player)) e.tick();
		pruneRemovedEntities();
		tickBlockEntities();
		for (Player p : players()) {
			ChunkPos c = p.chunkPosition();
			for (int dx = -LOAD_RADIUS; dx <= LOAD_RADIUS; dx++)
				for (int dz = -LOAD_RADIUS; dz <= LOAD_RADIUS; dz++) getChunk(c.x + dx, c.z + dz);
		}
	}

	private void advanceWeatherCycle() {
		boolean wasRaining = isRaining();
		if (getGameRules().getBoolean(GameRules.RULE_WEATHER_CYCLE)) {
			if (clearWeatherTime > 0) {
				clearWeatherTime--;
				thunderTime = thundering ? 0 : 1;
				rainTime = raining ? 0 : 1;
				thundering = false;
				raining = false;
			} else {
				if (thunderTime > 0) {
					if (--thunderTime == 0) thundering = !thundering;
				} else thunderTime = thundering ? 3600 + random.nextInt(12000) : 12000 + random.nextInt(168000);
				if (rainTime > 0) {
					if (--rainTime == 0) raining = !raining;
				} else rainTime = raining ? 12000 + random.nextInt(12000) : 12000 + random.nextInt(168000);
			}
		}
		rainLevel = Math.max(0.0F, Math.min(1.0F, rainLevel + (raining ? 0.01F : -0.01F)));
	}

	public void setWeatherParameters(int clearTime, int weatherTime, boolean isRaining, boolean isThundering) {
		clearWeatherTime = clearTime;
		rainTime = weatherTime;
		thunderTime = weatherTime;
		raining = isRaining;
		thundering = isThundering;
	}

	// --- entities

	@Override
	public boolean addFreshEntity(Entity entity) {
		if (entity.isRemoved() || entities.contains(entity)) return false;
		if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) return false;
		return super.addFreshEntity(entity);
	}

	public Entity getEntity(UUID uuid) {
		for (Entity e : entities) if (uuid.equals(e.getUUID())) return e;
		return null;
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<ServerPlayer> players() {
		List<ServerPlayer> out = new ArrayList<>();
		for (Entity e : entities) if (e instanceof ServerPlayer p && !p.isRemoved()) out.add(p);
		return out;
	}

	// --- effects: there is no network; particles count the players that would see them

	public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
			double xDist, double yDist, double zDist, double speed) {
		int n = 0;
		for (ServerPlayer p : players()) if (p.distanceToSqr(x, y, z) < 32 * 32) n++;
		return n;
	}

	@Override
	public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}
}
