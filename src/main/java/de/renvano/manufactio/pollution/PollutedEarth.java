package de.renvano.manufactio.pollution;

import de.renvano.manufactio.Manufactio;
import de.renvano.manufactio.attack.AttackConfig;
import de.renvano.manufactio.attack.Pollution;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Periodically samples loaded chunks around each player: in chunks whose
 * surrounding pollution reaches the configured threshold, pollutable ground
 * may turn into polluted earth; in completely clean chunks, polluted earth
 * may turn back into dirt.
 */
@EventBusSubscriber(modid = "manufactio")
public final class PollutedEarth {

    private PollutedEarth() {}

    /** Ground blocks that may be turned into polluted earth. */
    public static final TagKey<Block> POLLUTABLE =
            TagKey.create(Registries.BLOCK, Manufactio.id("pollutable"));

    static BlockState earth() {
        return BuiltInRegistries.BLOCK.get(Manufactio.id("polluted_earth")).defaultBlockState();
    }

    /**
     * Each interval, each player gets three random chunk samples within a 9×9 chunk square.
     */
    static final int INTERVAL = 100;   // ticks
    static final int CHUNK_RADIUS = 4;
    static final int TRIES = 3;

    @SubscribeEvent
    static void tick(LevelTickEvent.Post e) {
        if (!(e.getLevel() instanceof ServerLevel level) || level.getGameTime() % INTERVAL != 0) return;
        int threshold = AttackConfig.EARTH_THRESHOLD.get();
        // Zero or below disables the feature entirely, cleanup included.
        if (threshold <= 0) return;
        RandomSource rnd = level.random;

        for (var p : level.players()) {
            for (int i = 0; i < TRIES; i++) {
                // nextInt(9) - 4 gives offsets from -4 to 4.
                ChunkPos cp = new ChunkPos(
                        p.chunkPosition().x + rnd.nextInt(CHUNK_RADIUS * 2 + 1) - CHUNK_RADIUS,
                        p.chunkPosition().z + rnd.nextInt(CHUNK_RADIUS * 2 + 1) - CHUNK_RADIUS);
                if (!level.hasChunk(cp.x, cp.z)) continue; // never force-load chunks
                int pollution = Pollution.around(level, cp);
                // Chance scales with pollution. With threshold 100, pollution 200 gives 200/400 =
                // 0.5. The 0.9 cap is reached from 360. Pollution from 1 up to threshold - 1 does
                // nothing either way.
                boolean convert = pollution >= threshold
                        ? rnd.nextFloat() < Math.min(0.9f, pollution / (threshold * 4f))
                        : pollution == 0 && rnd.nextFloat() < 0.3f; // clean up pollution remains slowly
                if (!convert) continue;
                affect(level, cp.getMinBlockX() + rnd.nextInt(16),
                        cp.getMinBlockZ() + rnd.nextInt(16), pollution >= threshold);
            }
        }
    }

    /** Pollutes (or, if not polluted, cleans) the topmost ground block at x/z.
     *  Plants on ground being polluted are replaced by air or a dead bush. */
    public static boolean affect(ServerLevel level, int x, int z, boolean polluted) {
        // The heightmap returns the first free Y above the highest motion-blocking non-leaf block,
        // so -1 is that block.
        BlockPos top = new BlockPos(x, level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) - 1, z);
        // Steps down only once.
        if (level.getBlockState(top).canBeReplaced()) // e.g. snow layers above
            top = top.below();
        return affect(level, top, polluted);
    }

    static boolean affect(ServerLevel level, BlockPos top, boolean polluted) {
        int x = top.getX(), z = top.getZ();
        BlockState ground = level.getBlockState(top);
        // Flowers, saplings, short grass, tall grass and fern above are cleared before the ground
        // changes, and one in three becomes a dead bush.
        if (polluted && ground.is(POLLUTABLE)) {
            BlockPos above = top.above();
            BlockState plant = level.getBlockState(above);
            if (plant.is(BlockTags.FLOWERS) || plant.is(BlockTags.SAPLINGS)
                    || plant.is(Blocks.SHORT_GRASS) || plant.is(Blocks.TALL_GRASS) || plant.is(Blocks.FERN))
                level.setBlock(above, level.random.nextInt(3) == 0
                        ? Blocks.DEAD_BUSH.defaultBlockState() : Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            level.setBlock(top, earth(), Block.UPDATE_ALL);
            level.sendParticles(ParticleTypes.LARGE_SMOKE, x + 0.5, top.getY() + 1.1, z + 0.5, 6, 0.3, 0.1, 0.3, 0.01);
            level.sendParticles(ParticleTypes.ASH, x + 0.5, top.getY() + 1.3, z + 0.5, 12, 0.5, 0.3, 0.5, 0.0);
            level.playSound(null, top, SoundEvents.SCULK_BLOCK_SPREAD, SoundSource.BLOCKS, 0.8f, 0.6f);
            return true;
        }
        // Reverts to plain dirt, not grass. Other blocks are left alone and the method returns
        // false.
        if (!polluted && ground.is(earth().getBlock())) {
            level.setBlock(top, Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
            level.sendParticles(ParticleTypes.HAPPY_VILLAGER, x + 0.5, top.getY() + 1.1, z + 0.5, 5, 0.3, 0.2, 0.3, 0.0);
            return true;
        }
        return false;
    }
}
