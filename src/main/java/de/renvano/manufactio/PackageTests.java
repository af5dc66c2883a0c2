package de.renvano.manufactio;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.level.block.Blocks;

/** Game tests for the deployable packages. */
@net.neoforged.neoforge.gametest.GameTestHolder(Manufactio.MODID)
@net.neoforged.neoforge.gametest.PrefixGameTestTemplate(false)
public class PackageTests {
	/**
	 * Deploys test_package facing EAST at (5, 1, 3). An empty result means success. The expected
	 * blocks follow the package layout rotated for EAST.
	 */
	@GameTest(template = "large")
	public static void deploysRotatedTowardsPlayer(GameTestHelper h) {
		var at = new BlockPos(5, 1, 3);
		var err = PackageItem.deploy(h.getLevel(), Manufactio.id("test_package"),
				h.absolutePos(at), net.minecraft.core.Direction.EAST);
		h.assertTrue(err.isEmpty(), "Aufstellen fehlgeschlagen: " + err);
		h.assertBlockPresent(Blocks.STONE, at);
		h.assertBlockPresent(Blocks.DIRT, at.offset(0, 0, 1));
		h.assertBlockPresent(Blocks.OAK_PLANKS, at.offset(-1, 0, 0));
		h.succeed();
	}

	@GameTest(template = "large")
	public static void refusesWhenBlocked(GameTestHelper h) {
		var at = new BlockPos(5, 1, 3);
		// Obsidian east of the anchor blocks the NORTH-facing layout, so deploy must report an
		// error and place nothing, leaving the anchor as air.
		h.setBlock(at.east(), Blocks.OBSIDIAN);
		var err = PackageItem.deploy(h.getLevel(), Manufactio.id("test_package"),
				h.absolutePos(at), net.minecraft.core.Direction.NORTH);
		h.assertTrue(err.isPresent(), "hätte wegen Hindernis abbrechen müssen");
		h.assertBlockPresent(Blocks.AIR, at); // nothing placed
		h.succeed();
	}
}
