package de.renvano.manufactio.world;

import de.renvano.manufactio.Manufactio;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.feature.configurations.BlockStateConfiguration;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/** Spieltests für die Welt-Features. */
@GameTestHolder("manufactio")
@PrefixGameTestTemplate(false)
public class WorldTests {

    /**
     * Der Gesteinsgang wird auf einer flachen Grasfläche platziert und muss
     * mindestens 20 Blöcke Gestein setzen.
     */
    @GameTest(template = "large")
    public static void dykeCutsThroughTerrain(GameTestHelper h) {
        // Grass at relative y=1 forms the flat surface the dyke has to cut through.
        for (int x = 0; x < 12; x++) {
            for (int z = 0; z < 7; z++) {
                h.setBlock(new BlockPos(x, 1, z), Blocks.GRASS_BLOCK);
            }
        }
        // The origin sits one block above the grass, so the dyke column reaches from roughly 15
        // below it to a few blocks above it.
        BlockPos origin = h.absolutePos(new BlockPos(6, 2, 3));
        ((DykeFeature) Manufactio.DYKE.get()).place(new BlockStateConfiguration(Blocks.OBSIDIAN.defaultBlockState()),
                h.getLevel(), h.getLevel().getChunkSource().getGenerator(), h.getLevel().random, origin);
        int gangsteine = 0;
        // Half-length is at most 23 plus wobble and width, so ±30 horizontally covers everything.
        // Vertically, -20 to +6 covers the 15-block depth and a rise of up to 4.
        for (BlockPos p : BlockPos.betweenClosed(origin.offset(-30, -20, -30), origin.offset(30, 6, 30))) {
            if (h.getLevel().getBlockState(p).is(Blocks.OBSIDIAN)) {
                gangsteine++;
            }
        }
        h.assertTrue(gangsteine >= 20, "zu wenig Gesteinsgang: " + gangsteine);
        h.succeed();
    }
}
