// Stand-in for Minecraft 1.21.1 (host): a level holding chunks, block entities and entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.BlockCapability;

public abstract class Level implements LevelAccessor, AutoCloseable {
	public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));

	public final boolean isClientSide;
	public final RandomSource random = RandomSource.create();
	private final ResourceKey<Level> dimension;
	protected final Map<Long, LevelChunk> chunks = new HashMap<>();
	protected final List<Entity> entities = new ArrayList<>();
	protected final List<BlockEntity> blockEntityTickers = new ArrayList<>();
	private final List<BlockEntity> pendingBlockEntityTickers = new ArrayList<>();
	protected final Map<Integer, BlockPos> destroyProgress = new HashMap<>(); // stand-in only: breaker id -> position
	protected long gameTime;
	protected long dayTime;
	protected boolean raining, thundering;
	protected float rainLevel;
	private DamageSources damageSources;

	protected Level(ResourceKey<Level> dimension, boolean isClientSide) { // stand-in only
		this.dimension = dimension;
		this.isClientSide = isClientSide;
	}

	public ResourceKey<Level> dimension() { return dimension; }
	@Override public boolean isClientSide() { return isClientSide; }
	@Override public RandomSource getRandom() { return random; }
	public long getGameTime() { return gameTime; }
	public long getDayTime() { return dayTime; }
	public boolean isRaining() { return rainLevel > 0.2F; }
	public boolean isDay() { return dayTime % 24000L < 12300L || dayTime % 24000L > 23850L; }
	@Override public abstract MinecraftServer getServer();
	@Override public abstract RegistryAccess registryAccess();

	public DamageSources damageSources() {
		if (damageSources == null) damageSources = new DamageSources();
		return damageSources;
	}

	public GameRules getGameRules() { return getServer() != null ? getServer().getGameRules() : new GameRules(); }

	// --- height: -64..319 in 16-high sections

	@Override public int getHeight() { return 384; }
	@Override public int getMinBuildHeight() { return -64; }

	// --- chunks

	@Override public boolean hasChunk(int chunkX, int chunkZ) { return chunks.containsKey(ChunkPos.asLong(chunkX, chunkZ)); }

	public boolean isInWorldBounds(BlockPos pos) {
		return !isOutsideBuildHeight(pos) && Math.abs(pos.getX()) < 30000000 && Math.abs(pos.getZ()) < 30000000;
	}

	public boolean isLoaded(BlockPos pos) { return !isOutsideBuildHeight(pos) && hasChunkAt(pos); }

	/** Gets the chunk, generating it when first touched. */
	public LevelChunk getChunk(int chunkX, int chunkZ) {
		return chunks.computeIfAbsent(ChunkPos.asLong(chunkX, chunkZ), k -> createChunk(new ChunkPos(chunkX, chunkZ)));
	}

	public LevelChunk getChunkAt(BlockPos pos) { return getChunk(pos.getX() >> 4, pos.getZ() >> 4); }

	/** stand-in only: makes a new chunk (empty here; the server level generates terrain). */
	protected LevelChunk createChunk(ChunkPos pos) { return new LevelChunk(this, pos); }

	@Override
	public int getHeight(Heightmap.Types type, int x, int z) { return getChunk(x >> 4, z >> 4).getHeight(type, x & 15, z & 15) + 1; }

	// --- blocks

	@Override
	public BlockState getBlockState(BlockPos pos) {
		if (isOutsideBuildHeight(pos)) return Blocks.AIR.defaultBlockState();
		return getChunkAt(pos).getBlockState(pos);
	}

	@Override public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }

	@Override
	public BlockEntity getBlockEntity(BlockPos pos) {
		if (isOutsideBuildHeight(pos)) return null;
		return getChunkAt(pos).getBlockEntity(pos, LevelChunk.EntityCreationType.IMMEDIATE);
	}

	public void setBlockEntity(BlockEntity be) {
		if (!isOutsideBuildHeight(be.getBlockPos())) getChunkAt(be.getBlockPos()).addAndRegisterBlockEntity(be);
	}

	public void removeBlockEntity(BlockPos pos) {
		if (!isOutsideBuildHeight(pos)) getChunkAt(pos).removeBlockEntity(pos);
	}

	/** stand-in only: called by chunks for block entities that tick. */
	public void addBlockEntityTicker(BlockEntity be) { pendingBlockEntityTickers.add(be); }

	public void blockEntityChanged(BlockPos pos) {
		if (hasChunkAt(pos)) getChunkAt(pos).setUnsaved(true);
	}

	@Override
	public boolean setBlock(BlockPos pos, BlockState state, int flags) { return setBlock(pos, state, flags, 512); }

	@Override
	public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
		if (isOutsideBuildHeight(pos)) return false;
		BlockState old = getChunkAt(pos).setBlockState(pos, state, (flags & Block.UPDATE_MOVE_BY_PISTON) != 0);
		if (old == null) return false;
		BlockState now = getBlockState(pos);
		if (now == state && (flags & Block.UPDATE_CLIENTS) != 0) sendBlockUpdated(pos, old, state, flags);
		return true;
	}

	public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, Block.UPDATE_ALL); }

	@Override
	public boolean removeBlock(BlockPos pos, boolean isMoving) {
		return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | (isMoving ? Block.UPDATE_MOVE_BY_PISTON : 0));
	}

	@Override
	public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity entity, int recursionLeft) {
		BlockState state = getBlockState(pos);
		if (state.isAir()) return false;
		if (dropBlock) {
			BlockEntity be = state.hasBlockEntity() ? getBlockEntity(pos) : null;
			Block.dropResources(state, this, pos, be, entity, ItemStack.EMPTY);
		}
		boolean ok = setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL, recursionLeft);
		destroyProgress.values().removeIf(pos::equals);
		return ok;
	}

	public void destroyBlockProgress(int breakerId, BlockPos pos, int progress) {
		if (progress < 0 || progress >= 10) destroyProgress.remove(breakerId);
		else destroyProgress.put(breakerId, pos.immutable());
	}

	public abstract void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags);

	// --- capabilities (NeoForge)

	public <T, C> T getCapability(BlockCapability<T, C> cap, BlockPos pos, C context) {
		return cap.getCapability(this, pos, null, null, context);
	}

	public <T, C> T getCapability(BlockCapability<T, C> cap, BlockPos pos, BlockState state, BlockEntity blockEntity, C context) {
		return cap.getCapability(this, pos, state, blockEntity, context);
	}

	// --- entities

	@Override
	public boolean addFreshEntity(Entity entity) { // the server level posts EntityJoinLevelEvent first
		if (entity.isRemoved() || entities.contains(entity)) return false;
		entity.setLevel(this);
		entities.add(entity);
		return true;
	}

	public Entity getEntity(int id) {
		for (Entity e : entities) if (e.getId() == id) return e;
		return null;
	}

	@Override
	public List<Entity> getEntities(Entity except, AABB area, Predicate<? super Entity> predicate) {
		List<Entity> out = new ArrayList<>();
		for (Entity e : entities)
			if (e != except && !e.isRemoved() && e.getBoundingBox().intersects(area) && (predicate == null || predicate.test(e))) out.add(e);
		return out;
	}

	@Override
	public <T extends Entity> List<T> getEntities(EntityTypeTest<Entity, T> test, AABB area, Predicate<? super T> predicate) {
		List<T> out = new ArrayList<>();
		for (Entity e : entities) {
			if (e.isRemoved() || !e.getBoundingBox().intersects(area)) continue;
			T t = test.tryCast(e);
			if (t != null && (predicate == null || predicate.test(t))) out.add(t);
		}
		return out;
	}

	@Override
	public List<? extends Player> players() {
		List<Player> out = new ArrayList<>();
		for (Entity e : entities) if (e instanceof Player p && !p.isRemoved()) out.add(p);
		return out;
	}

	/** stand-in only: drops entities that were removed. */
	protected void pruneRemovedEntities() { entities.removeIf(Entity::isRemoved); }

	// --- ticking helpers

	protected void tickBlockEntities() {
		if (!pendingBlockEntityTickers.isEmpty()) {
			blockEntityTickers.addAll(pendingBlockEntityTickers);
			pendingBlockEntityTickers.clear();
		}
		for (Iterator<BlockEntity> it = blockEntityTickers.iterator(); it.hasNext(); ) {
			BlockEntity be = it.next();
			if (be.isRemoved()) { it.remove(); continue; }
			BlockPos pos = be.getBlockPos();
			if (!hasChunkAt(pos)) continue;
			BlockState state = getBlockState(pos);
			if (!be.getType().isValid(state)) continue;
			tickBlockEntity(be, state);
		}
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private void tickBlockEntity(BlockEntity be, BlockState state) {
		var ticker = state.getTicker(this, (net.minecraft.world.level.block.entity.BlockEntityType) be.getType());
		if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
	}

	// --- effects (no client here: particles and sounds only go to listeners that ask)

	public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {}

	public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
		playSound(player, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
	}

	public void playSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}

	// --- explosions

	public Explosion explode(Entity source, double x, double y, double z, float radius, Level.ExplosionInteraction interaction) {
		return explode(source, x, y, z, radius, false, interaction);
	}

	public Explosion explode(Entity source, double x, double y, double z, float radius, boolean fire, Level.ExplosionInteraction interaction) {
		Explosion.BlockInteraction blocks = switch (interaction) {
			case NONE -> Explosion.BlockInteraction.KEEP;
			case BLOCK -> Explosion.BlockInteraction.DESTROY;
			case MOB -> getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING) ? Explosion.BlockInteraction.DESTROY_WITH_DECAY : Explosion.BlockInteraction.KEEP;
			case TNT -> Explosion.BlockInteraction.DESTROY_WITH_DECAY;
			case TRIGGER -> Explosion.BlockInteraction.TRIGGER_BLOCK;
		};
		Explosion explosion = new Explosion(this, source, x, y, z, radius, fire, blocks);
		if (net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.level.ExplosionEvent.Start(this, explosion)).isCanceled())
			return explosion;
		explosion.explode();
		explosion.finalizeExplosion(true);
		return explosion;
	}

	public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT, TRIGGER }

	@Override public void close() {}
}
