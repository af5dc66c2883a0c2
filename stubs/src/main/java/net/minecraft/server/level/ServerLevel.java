// Stand-in for Minecraft 1.21.1 (host): the server's level: flat terrain, scheduled ticks, weather, saving.
package net.minecraft.server.level;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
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
	private final MinecraftServer server;
	private final long seed;
	private final Path folder;
	private final ServerChunkCache chunkSource = new ServerChunkCache();
	private final DimensionDataStorage dataStorage;
	private final List<ScheduledTick> blockTicks = new ArrayList<>();
	private int clearWeatherTime, rainTime;

	private record ScheduledTick(long trigger, BlockPos pos, Block block) {}

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path folder, long seed) throws IOException { // stand-in only
		super(dimension, false);
		this.server = server;
		this.seed = seed;
		this.folder = folder;
		this.random.setSeed(seed);
		this.dataStorage = new DimensionDataStorage(folder.resolve("data"), server.registryAccess());
		if (Files.exists(folder.resolve("level.dat"))) {
			CompoundTag data = NbtIo.readCompressed(folder.resolve("level.dat"), NbtAccounter.unlimitedHeap());
			server.getGameRules().loadFromTag(data.getCompound("GameRules"));
			gameTime = data.getLong("Time");
			dayTime = data.getLong("DayTime");
		}
	}

	@Override public MinecraftServer getServer() { return server; }
	@Override public ServerLevel getLevel() { return this; }
	@Override public long getSeed() { return seed; }
	@Override public RegistryAccess registryAccess() { return server.registryAccess(); }
	public DimensionDataStorage getDataStorage() { return dataStorage; }
	public ServerChunkCache getChunkSource() { return chunkSource; }
	public StructureTemplateManager getStructureManager() { return server.getStructureManager(); }
	/**
	 * A fixed position, unlike the game, which reads the spawn point from the level's saved data.
	 */
	public BlockPos getSharedSpawnPos() { return new BlockPos(0, 64, 0); }

	@Override
	protected LevelChunk createChunk(ChunkPos pos) {
		try {
			if (Files.exists(chunkFile(pos))) return LevelChunk.loadStandIn(this, pos, NbtIo.readCompressed(chunkFile(pos), NbtAccounter.unlimitedHeap()), registryAccess());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		LevelChunk chunk = new LevelChunk(this, pos);
		chunkSource.getGenerator().fillFlatStandIn(chunk); // unchanged generated chunks are not saved
		return chunk;
	}

	private Path chunkFile(ChunkPos pos) { return folder.resolve("chunks/c." + pos.x + "." + pos.z + ".dat"); }

	public void saveStandIn() throws IOException { // stand-in only: changed chunks, saved data, level.dat
		for (LevelChunk chunk : chunks.values()) {
			if (!chunk.isUnsaved()) continue;
			Files.createDirectories(chunkFile(chunk.getPos()).getParent());
			NbtIo.writeCompressed(chunk.saveStandIn(registryAccess()), chunkFile(chunk.getPos()));
			chunk.setUnsaved(false);
		}
		dataStorage.save();
		CompoundTag data = new CompoundTag();
		data.put("GameRules", server.getGameRules().createTag());
		data.putLong("Time", gameTime);
		data.putLong("DayTime", dayTime);
		Files.createDirectories(folder);
		NbtIo.writeCompressed(data, folder.resolve("level.dat"));
	}

	/**
	 * A second tick for the same position and block is kept as well, unlike the game, which drops
	 * a duplicate of a pending tick.
	 */
	@Override public void scheduleTick(BlockPos pos, Block block, int delay) { blockTicks.add(new ScheduledTick(gameTime + delay, pos.immutable(), block)); }

	public void tick(BooleanSupplier haveTime) {
		if (getGameRules().getBoolean(GameRules.RULE_WEATHER_CYCLE)) {
			if (clearWeatherTime > 0) {
				clearWeatherTime--;
				raining = false;
			} else if (--rainTime <= 0) {
				if (rainTime == 0) raining = !raining;
				rainTime = 12000 + random.nextInt(raining ? 12000 : 168000);
			}
		}
		gameTime++;
		if (getGameRules().getBoolean(GameRules.RULE_DAYLIGHT)) dayTime++;
		List<ScheduledTick> due = blockTicks.stream().filter(t -> t.trigger <= gameTime).toList(); // in the order they were scheduled
		blockTicks.removeAll(due);
		for (ScheduledTick t : due) {
			BlockState state = getBlockState(t.pos);
			if (state.is(t.block)) state.tick(this, t.pos, random);
		}
		entities.removeIf(Entity::isRemoved);
		for (Entity e : List.copyOf(entities)) if (!e.isRemoved() && !(e instanceof Player)) e.tick();
		tickBlockEntities();
		List<ServerPlayer> players = players();
		for (int dx = -4; dx <= 4; dx++) for (int dz = -4; dz <= 4; dz++) {
			if (Math.abs(dx) <= 2 && Math.abs(dz) <= 2) getChunk(dx, dz); // spawn chunks
			for (Player p : players) getChunk(p.chunkPosition().x + dx, p.chunkPosition().z + dz);
		}
	}

	/**
	 * isThundering is ignored; the game also keeps and times a thunder state.
	 */
	public void setWeatherParameters(int clearTime, int weatherTime, boolean isRaining, boolean isThundering) {
		clearWeatherTime = clearTime;
		rainTime = weatherTime;
		raining = isRaining;
	}

	@Override
	public boolean addFreshEntity(Entity entity) {
		return !entity.isRemoved() && !entities.contains(entity) && !NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()
				&& super.addFreshEntity(entity);
	}

	public Entity getEntity(UUID uuid) { return entities.stream().filter(e -> uuid.equals(e.getUUID())).findFirst().orElse(null); }

	@Override
	public List<ServerPlayer> players() {
		return entities.stream().filter(e -> e instanceof ServerPlayer && !e.isRemoved()).map(e -> (ServerPlayer) e).toList();
	}

	public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
		// Sends no particles and only counts the players within 32 blocks; the game sends to each
		// of them and returns that count.
		return (int) players().stream().filter(p -> p.distanceToSqr(x, y, z) < 32 * 32).count();
	}
}
