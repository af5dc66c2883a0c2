package de.renvano.manufactio.world;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.CanPlayerSleepEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Welt-Marotten:
 * <ul>
 *   <li><em>Insomnie</em> — Betten verweigern das Schlafen, setzen dafür aber den Spawnpunkt.</li>
 *   <li><em>Trampelpfade</em> — Gras unter laufenden Spielern wird selten zu Erde.</li>
 *   <li><em>Hydrophobie</em> — einsetzender Regen in der Oberwelt wird mit einer gewissen
 *       Chance durch klares Wetter ersetzt.</li>
 * </ul>
 */
@EventBusSubscriber(modid = "manufactio")
public final class WorldTweaks {

    /** Chance pro Tick, dass Gras unter einem laufenden Spieler zu Erde wird. */
    static final float PATH_WEAR = 0.004F;
    /** Chance, dass ein einsetzender Regenfall abgewendet wird. */
    static final float RAIN_CANCEL = 0.4F;

    /**
     * This is static and not saved. After a restart it starts false, so rain that is already
     * falling counts as newly started on the first tick.
     */
    private static boolean wasRaining;

    /** walkDist of each player at its last tick. */
    private static final Map<Player, Float> WALKED = new WeakHashMap<>();

    private WorldTweaks() {
    }

    /** Setzt den Spawnpunkt am Bett, verweigert aber immer das Schlafen. */
    @SubscribeEvent
    static void insomniac(CanPlayerSleepEvent event) {
        ServerPlayer player = event.getEntity();
        // The respawn point is set on every sleep attempt, even one the game would refuse for
        // other reasons.
        player.setRespawnPosition(player.level().dimension(), event.getPos(), player.getYRot(), false, true);
        player.displayClientMessage(Component.translatable("message.manufactio.no_sleep").withStyle(ChatFormatting.GOLD), true);
        // Any set problem keeps the player out of bed.
        event.setProblem(Player.BedSleepingProblem.OTHER_PROBLEM);
    }

    @SubscribeEvent
    static void desirePaths(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (player.level().isClientSide()) return;
        // The server runs no walking physics for players; it only applies the moves their client
        // reports, each adding 0.6 per block to walkDist. 0.033 since the last tick is about 0.055
        // blocks, so standing or nudging in place wears nothing.
        Float last = WALKED.put(player, player.walkDist);
        if (last == null || !player.onGround() || player.isCrouching() || player.walkDist - last < 0.033F) {
            return;
        }
        BlockPos below = player.blockPosition().below();
        // At 0.004 per tick this averages one conversion every 250 walking ticks on grass, about
        // 12.5 seconds at 20 ticks per second.
        if (player.getRandom().nextFloat() < PATH_WEAR && player.level().getBlockState(below).is(Blocks.GRASS_BLOCK)) {
            player.level().setBlockAndUpdate(below, Blocks.DIRT.defaultBlockState());
        }
    }

    @SubscribeEvent
    static void hydrophobia(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level) || level.dimension() != Level.OVERWORLD) {
            return;
        }
        boolean raining = level.isRaining();
        // This rolls only on the tick where rain switches from off to on.
        if (raining && !wasRaining && level.random.nextFloat() < RAIN_CANCEL) {
            // Regen hat gerade angefangen: stattdessen 12000–23999 Ticks klares Wetter.
            level.setWeatherParameters(12000 + level.random.nextInt(12000), 0, false, false);
            // Recording dry weather keeps the cancellation from counting as rain. If the next tick
            // still reports rain, it counts as a new start and is rolled again.
            raining = false;
        }
        wasRaining = raining;
    }
}
