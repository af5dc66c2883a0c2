package de.renvano.manufactio.world;

import de.renvano.manufactio.Manufactio;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.feature.configurations.BlockStateConfiguration;
import net.minecraft.world.phys.Vec3;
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

    static JsonObject dykeData(String dir) throws IOException {
        try (var r = new InputStreamReader(WorldTests.class.getResourceAsStream("/data/manufactio/" + dir + "/dyke.json"))) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    /** Die ausgelieferten Weltgen-Daten führen vom Biom-Modifikator bis zum Feature DykeFeature. */
    @GameTest(template = "empty")
    public static void worldgenDataNamesDyke(GameTestHelper h) throws IOException {
        h.assertTrue(dykeData("neoforge/biome_modifier").get("features").getAsString().equals("manufactio:dyke")
                && dykeData("worldgen/placed_feature").get("feature").getAsString().equals("manufactio:dyke"), "Verweis fehlt");
        String type = dykeData("worldgen/configured_feature").get("type").getAsString();
        h.assertTrue(BuiltInRegistries.FEATURE.get(ResourceLocation.parse(type)) == Manufactio.DYKE.get(), "Typ " + type);
        h.succeed();
    }

    /** Ein Schlafversuch setzt den Spawnpunkt, wird aber mit einer Meldung verweigert. */
    @GameTest(template = "large")
    public static void bedSetsSpawnButRefusesSleep(GameTestHelper h) {
        ServerPlayer p = (ServerPlayer) h.makeMockPlayer(GameType.SURVIVAL);
        BlockPos bed = h.absolutePos(new BlockPos(3, 0, 3));
        p.moveTo(bed.getX() + 0.5, bed.getY(), bed.getZ() + 1.5);
        h.assertTrue(p.startSleepInBedStandIn(bed) == Player.BedSleepingProblem.OTHER_PROBLEM && !p.isSleeping(), "Schlaf nicht verweigert");
        h.assertTrue(bed.equals(p.getRespawnPosition()), "Spawnpunkt nicht gesetzt");
        h.assertTrue(p.receivedMessages.stream().anyMatch(m -> m.getString().contains("sleep")), "keine Meldung");
        h.succeed();
    }

    /** Laufen auf Gras tritt es mit der Zeit (0,4 % je Tick) zu Erde; Stehen und Schleichen nicht. */
    @GameTest(template = "large")
    public static void walkingWearsGrassToDirt(GameTestHelper h) {
        BlockPos grass = new BlockPos(3, 0, 3), at = h.absolutePos(grass.above());
        h.setBlock(grass, Blocks.GRASS_BLOCK);
        Player p = h.makeMockPlayer(GameType.SURVIVAL);
        p.moveTo(at.getX() + 0.3, at.getY(), at.getZ() + 0.5);
        // Each tick applies the move the client reports, as the server's movement handler does:
        // 1000 ticks standing, 1000 sneaking to and fro on the block, then walking to and fro.
        for (int i = 0; i < 5000 && h.getBlockState(grass).is(Blocks.GRASS_BLOCK); i++) {
            p.setShiftKeyDown(i >= 1000 && i < 2000);
            p.move(MoverType.PLAYER, new Vec3(i < 1000 ? 0 : i % 2 == 0 ? 0.2 : -0.2, -0.1, 0));
            p.tick();
            h.assertTrue(i >= 2000 || h.getBlockState(grass).is(Blocks.GRASS_BLOCK), "beim Stehen oder Schleichen abgetreten");
        }
        h.assertBlockPresent(Blocks.DIRT, grass);
        h.succeed();
    }

    /** Einsetzender Regen wird manchmal abgewendet, aber nicht immer. */
    @GameTest(template = "empty", batch = "weather", timeoutTicks = 120)
    public static void startingRainIsSometimesCancelled(GameTestHelper h) {
        ServerLevel level = h.getLevel();
        int[] n = {0, 0}; // ticks, cancelled starts
        // Rain starts every other tick; the tick after shows whether it was cancelled.
        h.onEachTick(() -> {
            if (n[0] % 2 == 1 && !level.isRaining()) n[1]++;
            level.setWeatherParameters(0, 6000, n[0]++ % 2 == 0, false);
        });
        h.runAfterDelay(100, () -> {
            level.setWeatherParameters(0, 0, false, false);
            h.assertTrue(n[1] > 0 && n[1] < 50, "abgewendet: " + n[1] + " von 50");
            h.succeed();
        });
    }
}
