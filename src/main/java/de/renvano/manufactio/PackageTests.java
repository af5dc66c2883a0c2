/*
 * Game tests for package deployment, item tinting and the creative tab. Two tests call
 * PackageItem.deploy directly, one with a clear spot and one with a blocked spot. A third drives a
 * mock survival player using a basic_assembler item. The last two check ItemTints' result and that
 * the creative tab contains every mod item. Positions are relative to the "large" or "empty"
 * template and are converted with absolutePos before reaching deploy.
 */
package de.renvano.manufactio;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** Game tests for the deployable packages. */
@net.neoforged.neoforge.gametest.GameTestHolder(Manufactio.MODID)
@net.neoforged.neoforge.gametest.PrefixGameTestTemplate(false)
public class PackageTests {
	@GameTest(template = "large")
	public static void deploysRotatedTowardsPlayer(GameTestHelper h) {
		var at = new BlockPos(5, 1, 3);
		// deploy returns an empty result on success and an error message otherwise. Facing EAST,
		// the test layout must put stone at the anchor, dirt one block south and planks one block
		// west.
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
		// Obsidian east of the anchor lies in the NORTH-facing footprint. Deploy must refuse and
		// place nothing, not even at the anchor itself.
		h.setBlock(at.east(), Blocks.OBSIDIAN);
		var err = PackageItem.deploy(h.getLevel(), Manufactio.id("test_package"),
				h.absolutePos(at), net.minecraft.core.Direction.NORTH);
		h.assertTrue(err.isPresent(), "hätte wegen Hindernis abbrechen müssen");
		h.assertBlockPresent(Blocks.AIR, at); // nothing placed
		h.succeed();
	}

	@GameTest(template = "large")
	public static void playerDeploysPackage(GameTestHelper h) {
		var at = new BlockPos(5, 1, 3);
		// The player clicks the top face of this stone, so the package is anchored on the block
		// above, at `at`.
		h.setBlock(at.below(), Blocks.STONE);
		// Looking west, the player gets the assembler's front (its furnace) turned east, towards him.
		var p = (ServerPlayer) h.makeMockPlayer(GameType.SURVIVAL);
		p.setYRot(90f);
		p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(
				net.minecraft.core.registries.BuiltInRegistries.ITEM.get(Manufactio.id("basic_assembler")), 2));
		var clicked = h.absolutePos(at.below());
		p.gameMode.useItemOn(p, h.getLevel(), p.getMainHandItem(), InteractionHand.MAIN_HAND,
				new BlockHitResult(Vec3.atCenterOf(clicked), net.minecraft.core.Direction.UP, clicked, false));
		// The furnace sits one up and one south (+z) of the anchor, with an iron block two west
		// and two south.
		h.assertBlockPresent(Blocks.FURNACE, at.offset(0, 1, 1));
		h.assertBlockPresent(Blocks.IRON_BLOCK, at.offset(-2, 0, 2));
		// Starting with 2 items, exactly one must be consumed by a successful deploy.
		h.assertTrue(p.getMainHandItem().getCount() == 1, "used up " + (2 - p.getMainHandItem().getCount()));
		h.succeed();
	}

	/** Die Tönung aus manufactio_tints.json färbt Ebene 0, andere Ebenen bleiben weiß. */
	@GameTest(template = "empty")
	public static void itemTintFromFile(GameTestHelper h) {
		var colors = net.minecraft.client.Minecraft.getInstance().itemColorsStandIn;
		var filter = new ItemStack(BuiltInRegistries.ITEM.get(Manufactio.id("filtersulf1")));
		// Layer 0 must match the file's colour with alpha forced, and layer 1 must be -1, i.e.
		// 0xFFFFFFFF, the untinted value from ItemTints.
		h.assertTrue(colors.getColor(filter, 0) == 0xFFD8C43A && colors.getColor(filter, 1) == -1, "Tönung falsch");
		h.succeed();
	}

	/** Der Kreativ-Reiter führt jeden Gegenstand der Mod. */
	@GameTest(template = "empty")
	public static void creativeTabListsEveryItem(GameTestHelper h) {
		var tab = Manufactio.TAB.get();
		// buildContents must run before getDisplayItems, which is empty until then.
		tab.buildContents(new net.minecraft.world.item.CreativeModeTab.ItemDisplayParameters(
				net.minecraft.world.flag.FeatureFlags.DEFAULT_FLAGS, false, h.getLevel().registryAccess()));
		var shown = tab.getDisplayItems().stream().map(ItemStack::getItem).toList();
		var mod = BuiltInRegistries.ITEM.keySet().stream().filter(k -> k.getNamespace().equals(Manufactio.MODID)).toList();
		var missing = mod.stream().filter(k -> !shown.contains(BuiltInRegistries.ITEM.get(k))).toList();
		// The size check above 20 stops the test from passing trivially when no mod items are
		// registered.
		h.assertTrue(mod.size() > 20 && missing.isEmpty(), mod.size() + " Gegenstände, es fehlen: " + missing);
		h.succeed();
	}
}
