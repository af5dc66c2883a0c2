// Stand-in for Minecraft 1.21.1 (host): a level holding chunks, block entities and entities (height -64..319).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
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
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ExplosionEvent;

public abstract class Level implements LevelAccessor {
	public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
	public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
	public final boolean isClientSide;
	public final RandomSource random = RandomSource.create();
	private final ResourceKey<Level> dimension;
	private final DamageSources damageSources = new DamageSources();
	protected final Map<Long, LevelChunk> chunks = new HashMap<>();
	protected final List<Entity> entities = new ArrayList<>();
	private final List<BlockEntity> blockEntityTickers = new ArrayList<>();
	protected long gameTime, dayTime;
	protected boolean raining;

	protected Level(ResourceKey<Level> dimension, boolean isClientSide) { // stand-in only
		this.dimension = dimension;
		this.isClientSide = isClientSide;
	}

	public ResourceKey<Level> dimension() { return dimension; }
	public boolean isClientSide() { return isClientSide; }
	public RandomSource getRandom() { return random; }
	public long getGameTime() { return gameTime; }
	public long getDayTime() { return dayTime; }
	public boolean isRaining() { return raining; }
	/**
	 * Reads only the time of day, unlike the game, where daytime comes from sky darkness, so rain
	 * and fixed-time dimensions also change the answer.
	 */
	public boolean isDay() { return dayTime % 24000L < 12300L || dayTime % 24000L > 23850L; }
	public abstract net.minecraft.server.MinecraftServer getServer();
	public DamageSources damageSources() { return damageSources; }
	public GameRules getGameRules() { return getServer().getGameRules(); }
	/**
	 * Height limits are fixed here (-64 to 319, section offset 4) for every dimension, the Nether
	 * included, unlike the game, which takes them from each dimension type.
	 */
	public int getMinBuildHeight() { return -64; }
	public int getSectionIndex(int y) { return (y >> 4) + 4; }
	public int getSectionYFromSectionIndex(int index) { return index - 4; }
	public boolean isOutsideBuildHeight(BlockPos pos) { return pos.getY() < -64 || pos.getY() >= 320; }

	public boolean hasChunk(int chunkX, int chunkZ) { return chunks.containsKey(ChunkPos.asLong(chunkX, chunkZ)); }
	/**
	 * A chunk that is not held yet is created empty on the spot and kept, so a read makes hasChunk
	 * true; the game loads or generates chunks through its chunk source.
	 */
	public LevelChunk getChunk(int chunkX, int chunkZ) { return chunks.computeIfAbsent(ChunkPos.asLong(chunkX, chunkZ), k -> createChunk(new ChunkPos(chunkX, chunkZ))); }
	public LevelChunk getChunkAt(BlockPos pos) { return getChunk(pos.getX() >> 4, pos.getZ() >> 4); }
	protected LevelChunk createChunk(ChunkPos pos) { return new LevelChunk(this, pos); } // stand-in only
	public int getHeight(Heightmap.Types type, int x, int z) { return getChunk(x >> 4, z >> 4).getHeight(type, x & 15, z & 15) + 1; }
	public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) { return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ()); }

	public BlockState getBlockState(BlockPos pos) {
		return isOutsideBuildHeight(pos) ? Blocks.AIR.defaultBlockState() : getChunkAt(pos).getBlockState(pos);
	}
	public BlockEntity getBlockEntity(BlockPos pos) {
		return isOutsideBuildHeight(pos) ? null : getChunkAt(pos).getBlockEntity(pos, LevelChunk.EntityCreationType.IMMEDIATE);
	}
	public void removeBlockEntity(BlockPos pos) { getChunkAt(pos).removeBlockEntity(pos); }
	public void addBlockEntityTicker(BlockEntity be) { blockEntityTickers.add(be); } // stand-in only: called by chunks
	public void blockEntityChanged(BlockPos pos) { getChunkAt(pos).setUnsaved(true); }

	/** Sets the state; unless the shape is known, each neighbour's shape is updated, and one that can no longer stand breaks. */
	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		if (isOutsideBuildHeight(pos) || getChunkAt(pos).setBlockState(pos, state, (flags & Block.UPDATE_MOVE_BY_PISTON) != 0) == null) return false;
		if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0) for (Direction d : Direction.values()) {
			BlockPos n = pos.relative(d);
			BlockState old = getBlockState(n);
			// A neighbour whose updated shape is a state other than air keeps its old state here,
			// while the game stores the new one; flag 1 (UPDATE_NEIGHBORS) triggers no
			// neighbour-changed calls in this stub.
			if (!old.isAir() && old.updateShape(d.getOpposite(), state, this, n, pos).isAir()) destroyBlock(n, (flags & Block.UPDATE_SUPPRESS_DROPS) == 0);
		}
		return true;
	}
	public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, Block.UPDATE_ALL); }
	/**
	 * isMoving is ignored and the cell always becomes air, while the game leaves the fluid at that
	 * spot in place and passes the moving flag on.
	 */
	public boolean removeBlock(BlockPos pos, boolean isMoving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL); }
	public boolean destroyBlock(BlockPos pos, boolean dropBlock) { return destroyBlock(pos, dropBlock, null); }
	public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity entity) {
		BlockState state = getBlockState(pos);
		if (state.isAir()) return false;
		if (dropBlock) Block.dropResources(state, this, pos, getBlockEntity(pos), entity, ItemStack.EMPTY);
		return removeBlock(pos, false);
	}
	public void destroyBlockProgress(int breakerId, BlockPos pos, int progress) {}
	public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

	public <T, C> T getCapability(BlockCapability<T, C> cap, BlockPos pos, C context) { return cap.getCapability(this, pos, null, null, context); }

	public boolean addFreshEntity(Entity entity) { // the server level posts EntityJoinLevelEvent first
		if (entity.isRemoved() || entities.contains(entity)) return false;
		entity.setLevel(this);
		return entities.add(entity);
	}
	public List<? extends Player> players() {
		return entities.stream().filter(e -> e instanceof Player && !e.isRemoved()).map(e -> (Player) e).toList();
	}
	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB area, Predicate<? super T> predicate) {
		List<T> out = new ArrayList<>();
		for (Entity e : entities) if (clazz.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(area) && predicate.test(clazz.cast(e))) out.add(clazz.cast(e));
		return out;
	}
	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB area) { return getEntitiesOfClass(clazz, area, e -> !e.isSpectator()); }
	public Player getNearestPlayer(double x, double y, double z, double distance, boolean creativePlayers) { // true leaves out creative players
		return players().stream().filter(p -> p.isAlive() && !p.isSpectator() && !(creativePlayers && p.isCreative()) && (distance < 0 || p.distanceToSqr(x, y, z) < distance * distance))
				.min(Comparator.comparingDouble(p -> p.distanceToSqr(x, y, z))).orElse(null);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	protected void tickBlockEntities() {
		blockEntityTickers.removeIf(BlockEntity::isRemoved);
		for (BlockEntity be : List.copyOf(blockEntityTickers)) {
			BlockState state = getBlockState(be.getBlockPos());
			BlockEntityTicker ticker = be.isRemoved() || !be.getType().isValid(state) ? null : state.getTicker(this, be.getType());
			if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
		}
	}

	/**
	 * Particles and sounds do nothing in this stub; the game sends sounds to nearby players.
	 */
	public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {}
	public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}

	public Explosion explode(Entity source, double x, double y, double z, float radius, Level.ExplosionInteraction interaction) {
		// TRIGGER breaks blocks here just like BLOCK and TNT, while in the game it only sets off
		// blocks such as buttons and breaks nothing.
		Explosion explosion = new Explosion(this, source, new Vec3(x, y, z), radius,
				interaction != ExplosionInteraction.NONE && (interaction != ExplosionInteraction.MOB || getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING)));
		if (NeoForge.EVENT_BUS.post(new ExplosionEvent.Start(this, explosion)).isCanceled()) return explosion;
		explosion.explode();
		explosion.finalizeExplosion(true);
		return explosion;
	}

	public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT, TRIGGER }
}
