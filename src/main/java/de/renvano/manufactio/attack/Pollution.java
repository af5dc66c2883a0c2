package de.renvano.manufactio.attack;

import de.renvano.manufactio.Manufactio;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntBiFunction;

import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;

/**
 * On-demand pollution counting — no chunk registry. A chunk's pollution is the sum of its
 * {@code manufactio:pollutants} cells, each weighted by its {@code density} property.
 * Counts are cached for 200 ticks.
 */
public final class Pollution {
    public static final TagKey<Block> POLLUTANTS = TagKey.create(Registries.BLOCK, Manufactio.id("pollutants"));
    /** Test hook: override the pollution count entirely (bypasses cache and real count). */
    public static ToIntBiFunction<ServerLevel, ChunkPos> override;

    /** Cache: chunk key → [gameTime, count]. At most {@value CACHE_TICKS} ticks stale. */
    private static final int CACHE_TICKS = 200;
    /**
     * Keyed by dimension and chunk coordinates. Cleared wholesale, never evicted per entry.
     */
    private static final Map<List<?>, long[]> CACHE = new HashMap<>();

    private Pollution() {}

    /** Pollution in one chunk (0 if unloaded). */
    public static int measure(ServerLevel level, ChunkPos pos) {
        // When set, it replaces the real count and the cache for every call, including those made
        // through around.
        if (override != null) return override.applyAsInt(level, pos);
        long now = level.getGameTime();
        List<?> key = List.of(level.dimension(), pos.toLong());
        long[] cached = CACHE.get(key);
        // An entry from tick t is reused up to tick t + 199 and recounted at t + 200.
        if (cached != null && now - cached[0] < CACHE_TICKS) return (int) cached[1];
        int count = count(level, pos);
        CACHE.put(key, new long[]{now, count});
        if (CACHE.size() > 4096) CACHE.clear(); // cheap bound; counts are re-derivable
        return count;
    }

    /** Sum over the 3×3 chunk neighborhood — a nest "feels" pollution growing around it. */
    public static int around(ServerLevel level, ChunkPos center) {
        int total = 0;
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++)
            total += measure(level, new ChunkPos(center.x + dx, center.z + dz));
        return total;
    }

    private static int count(ServerLevel level, ChunkPos pos) {
        if (!level.hasChunk(pos.x, pos.z)) return 0;
        LevelChunk chunk = level.getChunk(pos.x, pos.z);
        // A one-element array, because the counting lambda can't assign a local.
        int[] sum = {0};
        for (LevelChunkSection section : chunk.getSections()) {
            // maybeHas looks at the section palette, so sections that cannot hold a pollutant are
            // skipped before counting.
            if (section.hasOnlyAir() || !section.maybeHas(s -> s.is(POLLUTANTS))) continue;
            // Called once per distinct state with its number of cells, not once per block.
            section.getStates().count((state, n) -> {
                if (state.is(POLLUTANTS)) sum[0] += n * weight(state);
            });
        }
        return sum[0];
    }

    /** Weight is the density value's position among its possible values, plus one; blocks without a density property weigh 1. */
    private static int weight(BlockState state) {
        Property<?> density = state.getBlock().getStateDefinition().getProperty("density");
        if (density == null) return 1;
        // Example: a state at index 2 of its density values weighs 3, so 10 cells at index 0 plus
        // 5 at index 2 sum to 10 + 15 = 25.
        return density.getPossibleValues().stream().toList().indexOf(state.getValue(density)) + 1;
    }
}
