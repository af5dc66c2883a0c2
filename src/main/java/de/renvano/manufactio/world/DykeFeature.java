package de.renvano.manufactio.world;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.BlockStateConfiguration;

/**
 * Tektonischer Gang: ein zwei Blöcke breiter, leicht gewundener Streifen aus dem
 * konfigurierten Gestein in zufälliger Richtung. Er reicht vom Meeresboden bzw. der
 * Oberfläche 15 Blöcke in die Tiefe und ragt 1–4 Blöcke darüber hinaus, an den Enden
 * verjüngt. Ersetzt werden nur natürliche oder ersetzbare Blöcke, nie Grundgestein.
 */
public class DykeFeature extends Feature<BlockStateConfiguration> {

    public DykeFeature() {
        super(BlockStateConfiguration.CODEC);
    }

    @Override
    public boolean place(FeaturePlaceContext<BlockStateConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockState state = context.config().state;
        BlockPos origin = context.origin();

        // Any horizontal direction is equally likely.
        float angle = random.nextFloat() * Mth.TWO_PI;
        int length = 20 + random.nextInt(28);
        int scanDepth = 15;
        int riseAbove = 1 + random.nextInt(4);
        float dx = Mth.cos(angle);
        float dz = Mth.sin(angle);
        boolean any = false;
        int originChunkX = origin.getX() >> 4;
        int originChunkZ = origin.getZ() >> 4;
        // For example, length 47 gives t from -23 to 23, which is 47 steps. Odd and even lengths
        // both end up with an odd step count.
        for (int t = -length / 2; t <= length / 2; t++) {
            // The 0.3 factor repeats the wobble about every 21 steps. Its amplitude of 0.8 shifts
            // the path by at most one block after rounding.
            int x = origin.getX() + Math.round(dx * t + Mth.sin(t * 0.3F) * 0.8F);
            int z = origin.getZ() + Math.round(dz * t + Mth.cos(t * 0.3F) * 0.8F);
            int floor = level.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, x, z);
            // Fade is zero except on the last 4 steps at each end. With length 40 and t = 20, fade
            // is 4, which lifts the bottom by 8 and lowers the top by 4.
            int fade = Math.max(0, Math.abs(t) - length / 2 + 4);
            // Gang ist zwei Blöcke breit; gesetzt wird nur bis einen Chunk um den Ursprungs-Chunk.
            for (int w = 0; w < 2; w++) {
                // This offsets the second column perpendicular to the direction. One component of
                // the unit vector is always at least 0.707, so the rounded offset is never zero.
                int wx = x + Math.round(-dz * w);
                int wz = z + Math.round(dx * w);
                if (Math.abs((wx >> 4) - originChunkX) > 1
                        || Math.abs((wz >> 4) - originChunkZ) > 1) {
                    continue;
                }
                // The column runs from 15 below the ocean-floor heightmap to riseAbove − 1 above
                // it. For example, floor 64 with riseAbove 3 gives y 49 to 66.
                for (int y = floor - scanDepth + fade * 2; y < floor + riseAbove - fade; y++) {
                    BlockPos p = new BlockPos(wx, y, wz);
                    BlockState current = level.getBlockState(p);
                    boolean natural = current.is(BlockTags.BASE_STONE_OVERWORLD)
                            || current.is(BlockTags.DIRT)
                            || current.is(BlockTags.SAND)
                            || current.is(Blocks.GRAVEL)
                            || current.is(Blocks.CLAY)
                            || current.is(BlockTags.LEAVES)
                            || current.is(BlockTags.LOGS)
                            || current.is(BlockTags.COAL_ORES)
                            || current.is(BlockTags.IRON_ORES)
                            || current.is(Blocks.SANDSTONE)
                            || current.is(Blocks.RED_SANDSTONE)
                            || current.canBeReplaced();
                    if (natural && !current.is(Blocks.BEDROCK)) {
                        // UPDATE_CLIENTS only sends the change to clients and triggers no
                        // neighbour updates.
                        level.setBlock(p, state, Block.UPDATE_CLIENTS);
                        any = true;
                    }
                }
            }
        }
        // This is false only if every position was outside the chunk range or not replaceable.
        return any;
    }
}
