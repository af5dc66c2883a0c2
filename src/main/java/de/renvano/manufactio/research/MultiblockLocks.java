/*
 * Locks forming certain multiblocks behind research stages. STAGES maps each locked multiblock's
 * unique name to the stage that unlocks it. onForm looks up the multiblock being formed and
 * cancels the formation if the stage check fails, telling the player why. onServerStarted checks
 * every key in STAGES against the multiblock registry and logs each one that matches no
 * multiblock.
 */
package de.renvano.manufactio.research;

import blusunrize.immersiveengineering.api.multiblocks.MultiblockHandler;

import com.mojang.logging.LogUtils;

import java.util.Map;

import net.bananemdnsa.historystages.data.saveddata.StageData;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

/**
 * Research lock: forming one of the listed multiblocks is cancelled until the
 * player has reached the required stage.
 */
public final class MultiblockLocks {
    /**
     * Multiblock unique name to the stage that unlocks it. Names that no
     * multiblock carries are logged at server start.
     */
    static final Map<ResourceLocation, String> STAGES = Map.ofEntries(
            ie("auto_workbench", "A011"),
            ie("assembler", "A022"),
            ie("sheetmetal_tank", "L002"),
            ie("silo", "L013"),
            ie("coke_oven", "P003"),
            ie("metal_press", "P012"),
            ie("crusher", "P021"),
            ie("arcfurnace", "P022"),
            ie("fermenter", "P023"),
            ie("squeezer", "P023"),
            ie("excavator", "P031"),
            ip("pumpjack", "P033"),
            ip("distillationtower", "P038"));

    /**
     * Puts the name under the immersiveengineering namespace with a multiblocks/ prefix, so
     * "crusher" becomes immersiveengineering:multiblocks/crusher.
     */
    private static Map.Entry<ResourceLocation, String> ie(String name, String stage) {
        return Map.entry(
                ResourceLocation.fromNamespaceAndPath("immersiveengineering", "multiblocks/" + name), stage);
    }

    private static Map.Entry<ResourceLocation, String> ip(String name, String stage) {
        return Map.entry(
                ResourceLocation.fromNamespaceAndPath("immersivepetroleum", "multiblocks/" + name), stage);
    }

    @SubscribeEvent
    static void onForm(MultiblockHandler.MultiblockFormEvent e) {
        // Only server players are checked; a formation by any other entity is never cancelled.
        if (!(e.getEntity() instanceof ServerPlayer player)) return;
        String stage = STAGES.get(e.getMultiblock().getUniqueName());
        // Multiblocks that are not in STAGES are never locked.
        if (stage == null) return;
        // The stage data comes from the player's server level, and the player is not passed to
        // hasStage.
        if (!StageData.get(player.serverLevel()).hasStage(stage)) {
            e.setCanceled(true);
            // The true flag shows the message on the action bar instead of in chat. The message
            // gets the multiblock's display name and the stage code.
            player.displayClientMessage(Component.translatable(
                            "message.manufactio.multiblock_locked",
                            e.getMultiblock().getDisplayName(), stage),
                    true);
        }
    }

    @SubscribeEvent
    static void onServerStarted(ServerStartedEvent e) {
        // An unknown name is only logged, and its entry stays in STAGES.
        STAGES.keySet().stream()
                .filter(id -> MultiblockHandler.getByUniqueName(id) == null)
                .forEach(id -> LogUtils.getLogger()
                        .error("Multiblock-Sperre: unbekannter Multiblock {}", id));
    }
}
