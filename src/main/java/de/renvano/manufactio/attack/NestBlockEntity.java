package de.renvano.manufactio.attack;

import de.renvano.manufactio.Manufactio;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

/** Accumulates anger from local pollution; launches a wave at the dirtiest chunk when it bursts; slowly spreads. */
public class NestBlockEntity extends BlockEntity {
    /**
     * Persistent-data key holding the wave target as a packed BlockPos long; defenders never get
     * it.
     */
    public static final String TARGET_TAG = "manufactio_target";
    /** Accumulated anger; a wave launches once it reaches WAVE_COST, which is then subtracted. */
    public double anger;
    /**
     * Persisted so the spawn-radius check runs once per nest, not once per load.
     */
    private boolean spawnChecked;

    public NestBlockEntity(BlockPos pos, BlockState state) { super(Manufactio.NEST_BE.get(), pos, state); }

    public static void serverTick(Level level, BlockPos pos, BlockState state, NestBlockEntity be) {
        // All logic runs once every 20 game ticks. The heartbeat and defence intervals are
        // multiples of 20 so they line up with these calls.
        if (level.getGameTime() % 20 != 0) return;
        ServerLevel sl = (ServerLevel) level;
        // Marked and saved before the check, so a nest that survives it is never checked again.
        if (!be.spawnChecked) { be.spawnChecked = true; be.setChanged();
            // Runs before the ENABLED check, so nests near world spawn are removed even while
            // attacks are off.
            if (pos.distSqr(sl.getSharedSpawnPos()) < Mth.square(AttackConfig.SAFE_RADIUS.get())) {
                level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL); return;
            }
        }
        if (!AttackConfig.ENABLED.get()) return;
        be.ambience(sl);
        be.defend(sl);
        int pollution = Pollution.around(sl, new ChunkPos(pos));
        if (pollution <= 0) return;
        be.anger += pollution * AttackConfig.ANGER_PER_POLLUTION.get();
        be.setChanged();
        // At most one wave per call. Subtracting instead of zeroing keeps any surplus. The cost is
        // spent even if launchWave finds no target or spawns nothing.
        if (be.anger >= AttackConfig.WAVE_COST.get()) {
            be.anger -= AttackConfig.WAVE_COST.get();
            be.launchWave(sl);
        }
    }

    /** The most polluted chunk within SEARCH_RADIUS (nearest wins ties), represented by one of its block
     *  entities (or its surface). Returns null if nothing is polluted or the chunk isn't loaded. */
    public BlockPos findTarget(ServerLevel level) {
        ChunkPos home = new ChunkPos(worldPosition);
        int radius = AttackConfig.SEARCH_RADIUS.get();
        // best starts at 0, so a chunk scoring 0 can never win, and a null result means nothing
        // nearby was polluted.
        int best = 0; ChunkPos bestChunk = null; long bestDist = Long.MAX_VALUE;
        for (int dx = -radius; dx <= radius; dx++) for (int dz = -radius; dz <= radius; dz++) {
            ChunkPos cp = new ChunkPos(home.x + dx, home.z + dz);
            int score = Pollution.measure(level, cp);
            long d = cp.distanceSquared(home);
            // Ties go to the smaller squared chunk distance. On equal distance the chunk scanned
            // first keeps the slot.
            if (score > best || (score == best && score > 0 && d < bestDist)) {
                best = score; bestChunk = cp; bestDist = d;
            }
        }
        // measure gives 0 for unloaded chunks, but the test override can still score one, so
        // loading is checked again here.
        if (bestChunk == null || !level.hasChunk(bestChunk.x, bestChunk.z)) return null;
        // prefer the chunk's block entity nearest to its middle; otherwise aim at the surface there.
        BlockPos center = bestChunk.getMiddleBlockPosition(worldPosition.getY());
        return level.getChunk(bestChunk.x, bestChunk.z).getBlockEntities().keySet().stream()
                .filter(p -> !(level.getBlockEntity(p) instanceof NestBlockEntity)) // nests are never targeted
                .min((a, b) -> Double.compare(a.distSqr(center), b.distSqr(center)))
                .orElse(level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, center));
    }

    public List<Entity> launchWave(ServerLevel level) {
        BlockPos target = findTarget(level);
        if (target == null) return List.of();
        double evo = Evolution.get(level).value();
        List<Entity> spawned = Attackers.wave(evo, level.random).stream()
                .map(t -> spawn(level, t, target)).filter(e -> e != null).toList();
        // Wave members that failed to spawn were dropped above.
        if (spawned.isEmpty()) return spawned; // nothing spawned — no wave, no message
        for (Entity e : spawned) if (e instanceof Mob m) AttackWaves.evolve(m, evo, level.random);
        // The direction is from the target toward this nest, so players near the target learn
        // where the attack came from.
        Component dir = Component.translatable("message.manufactio.dir." + direction(target, worldPosition));
        AttackWaves.start(level, target, spawned, dir);
        level.playSound(null, worldPosition, SoundEvents.SCULK_SHRIEKER_SHRIEK, SoundSource.HOSTILE, 3f, 0.7f);
        expand(level, evo);
        // Only players within the wave bar's VIEW of the target are told, compared as squared
        // distance.
        for (ServerPlayer p : level.players())
            if (p.blockPosition().distSqr(target) < AttackWaves.VIEW * AttackWaves.VIEW)
                p.sendSystemMessage(Component.translatable("message.manufactio.attack", spawned.size(), dir)
                        .withStyle(ChatFormatting.RED));
        return spawned;
    }

    private Entity spawn(ServerLevel level, EntityType<?> type, BlockPos target) {
        BlockPos at = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                worldPosition.offset(level.random.nextInt(7) - 3, 0, level.random.nextInt(7) - 3));
        Entity e = type.spawn(level, at, MobSpawnType.EVENT);
        if (e == null) return null;
        // Defenders pass a null target and get no target tag.
        if (target != null) e.getPersistentData().putLong(TARGET_TAG, target.asLong());
        // Attach the attack goals so any mob type chases the target.
        if (e instanceof Mob m) AttackGoal.attach(m);
        return e;
    }

    /** Spores rise off the nest (more as anger builds, crimson above 60%); above 30% anger a warden's
     *  heartbeat plays when a player is within 24 blocks. */
    void ambience(ServerLevel level) {
        // Clamped to 0..1. Anger beyond WAVE_COST still reads as full.
        double frac = Math.min(1.0, anger / AttackConfig.WAVE_COST.get());
        // always-on background spores scale with anger and stay light
        int ambient = 1 + (int) (frac * 10);
        level.sendParticles(frac > 0.6 ? ParticleTypes.CRIMSON_SPORE : ParticleTypes.WARPED_SPORE,
                worldPosition.getX() + 0.5, worldPosition.getY() + 1.1, worldPosition.getZ() + 0.5,
                ambient, 0.6, 0.4, 0.6, 0.01);
        // heartbeat only above 30% anger, faster above 80%
        if (frac > 0.3 && level.getGameTime() % (frac > 0.8 ? 20 : 40) == 0) {
            var player = level.getNearestPlayer(worldPosition.getX(), worldPosition.getY(), worldPosition.getZ(), 24, false);
            if (player != null)
                level.playSound(null, worldPosition, SoundEvents.WARDEN_HEARTBEAT,
                        SoundSource.HOSTILE, (float)(0.4 + frac), 0.8f);
        }
    }

    /**
     * Slow spread: after a wave, a chance (growing with evolution) to establish a new nest in a nearby
     * polluted chunk, away from spawn and players. A candidate is rejected if any nest already sits
     * within 24 blocks horizontally or 6 below/above.
     */
    void expand(ServerLevel level, double evo) {
        if (evo < 0.2) return; // no spreading at low evolution
        // Spread chance is 0.15 + 0.25·evo, e.g. evo 0.2 gives 20% and evo 1.0 gives 40%.
        if (level.random.nextDouble() > 0.15 + evo * 0.25) return;
        for (int tries = 0; tries < 8; tries++) {
            int ring = 2 + level.random.nextInt(3); // 2..4 chunks away
            double ang = level.random.nextDouble() * Math.PI * 2;
            // The distance is ring × 16 blocks, so 32, 48 or 64 blocks in a random direction. The
            // casts truncate toward zero.
            BlockPos c = worldPosition.offset((int)(Math.cos(ang) * ring * 16), 0, (int)(Math.sin(ang) * ring * 16));
            ChunkPos cp = new ChunkPos(c);
            // The candidate must be loaded and have pollution somewhere in its 3×3 neighbourhood.
            if (!level.hasChunk(cp.x, cp.z) || Pollution.around(level, cp) <= 0) continue;
            BlockPos at = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, c);
            if (at.distSqr(level.getSharedSpawnPos()) < Mth.square(AttackConfig.SAFE_RADIUS.get())) continue;
            if (level.getNearestPlayer(at.getX(), at.getY(), at.getZ(), 48, false) != null) continue;
            // The new nest needs a replaceable cell resting on a sturdy upward face.
            if (level.getBlockState(at).canBeReplaced() && level.getBlockState(at.below()).isFaceSturdy(level, at.below(), Direction.UP)) {
                // Spread guard: no nest within 24 blocks horizontally or 6 vertically.
                boolean closeNeighbor = BlockPos.betweenClosedStream(at.offset(-24, -6, -24), at.offset(24, 6, 24))
                        .anyMatch(p -> level.getBlockState(p).is(Manufactio.NEST.get()));
                if (closeNeighbor) continue;
                level.setBlock(at, Manufactio.NEST.get().defaultBlockState(), Block.UPDATE_ALL);
                level.sendParticles(ParticleTypes.SCULK_SOUL, at.getX() + .5, at.getY() + .5, at.getZ() + .5, 20, .8, .5, .8, .02);
                return;
            }
        }
    }

    /** Base defence: every 200 ticks, while a player is within 12 blocks, spawns one defender
     *  (untargeted, tagged as defender) unless 4 or more defenders are already within 16 blocks. */
    private void defend(ServerLevel level) {
        // The gate is every 200 ticks and only while a player is within 12 blocks.
        if (level.getGameTime() % 200 != 0 || level.getNearestPlayer(
                worldPosition.getX(), worldPosition.getY(), worldPosition.getZ(), 12, false) == null) return;
        // The box is the nest block grown by 16 in every direction. Only mobs tagged as defenders
        // count.
        long alive = level.getEntitiesOfClass(Mob.class, new AABB(worldPosition).inflate(16),
                m -> m.getPersistentData().getBoolean("manufactio_defender")).size();
        if (alive >= 4) return;
        var types = Attackers.wave(Evolution.get(level).value(), level.random);
        if (types.isEmpty()) return;
        // Only the first type of a rolled wave is spawned, one defender per call.
        Entity e = spawn(level, types.getFirst(), null);
        if (e != null) e.getPersistentData().putBoolean("manufactio_defender", true);
        if (e instanceof Mob m) AttackWaves.evolve(m, Evolution.get(level).value(), level.random);
    }

    static String direction(BlockPos from, BlockPos to) {
        // atan2(dx, -dz) puts 0° at north (-Z) and 90° at east. Example: 10 blocks east gives
        // atan2(10, 0) = 90°, which is "e".
        double ang = Math.toDegrees(Math.atan2(to.getX() - from.getX(), from.getZ() - to.getZ())); // 0 = north
        String[] names = {"n", "ne", "e", "se", "s", "sw", "w", "nw"};
        // Normalizes to 0..360 and then rounds to a 45° sector. -90° becomes 270° and index 6,
        // "w". 350° rounds to 8, which wraps to "n".
        return names[(int) Math.round(((ang % 360 + 360) % 360) / 45.0) % 8];
    }

    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider reg) {
        super.saveAdditional(tag, reg);
        tag.putDouble("anger", anger); tag.putBoolean("spawnChecked", spawnChecked);
    }
    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider reg) {
        super.loadAdditional(tag, reg);
        // Missing keys read as 0 and false, so a nest saved without them starts calm and is
        // spawn-checked again.
        anger = tag.getDouble("anger"); spawnChecked = tag.getBoolean("spawnChecked");
    }
}
