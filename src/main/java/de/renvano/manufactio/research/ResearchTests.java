/*
 * Game test for the stage lock on Immersive Engineering multiblocks. Forming the metal press is
 * cancelled, with a message naming P012, until P012 is in the level's StageData. The unlisted
 * alloy smelter is never cancelled.
 */
package de.renvano.manufactio.research;

import blusunrize.immersiveengineering.api.multiblocks.MultiblockHandler;
import net.bananemdnsa.historystages.data.saveddata.StageData;
import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("manufactio")
@PrefixGameTestTemplate(false)
public class ResearchTests {
    @GameTest(template = "empty", batch = "research")
    public static void stageLocksForming(GameTestHelper h) {
        ServerPlayer p = (ServerPlayer) h.makeMockPlayer(GameType.SURVIVAL);
        StageData stages = StageData.get(h.getLevel());
        h.assertTrue(form(p, "metal_press") && p.receivedMessages.getLast().getString().contains("P012"),
                "Presse ohne Stufe P012 gebaut: " + p.receivedMessages);
        h.assertTrue(!form(p, "alloy_smelter"), "nicht gelisteter Multiblock gesperrt");
        // Removed again before succeed so the stage does not carry into later tests on the level.
        // The removal is skipped if an earlier assertion throws.
        stages.addStage("P012");
        h.assertTrue(!form(p, "metal_press"), "Presse trotz Stufe P012 gesperrt");
        stages.removeStage("P012");
        h.succeed();
    }

    // true if forming the IE multiblock was cancelled
    static boolean form(ServerPlayer p, String name) {
        var mb = MultiblockHandler.getByUniqueName(ResourceLocation.fromNamespaceAndPath("immersiveengineering", "multiblocks/" + name));
        return MultiblockHandler.postMultiblockFormationEvent(p, mb, BlockPos.ZERO, ItemStack.EMPTY).isCanceled();
    }
}
