/*
 * GameTests that drive real blocks, entities and mock players in the "large" template. They cover
 * pump suction into filters, full filters changing variant, evolution scaling mobs, soil pollution
 * and recovery, attack waves, pump slot rules and drops, the level tick, and the map from scan to
 * drawn pixels. Several tests change static state: the pump's matcher, Pollution.override and
 * evolution. The tests that set the override clear it before asserting.
 */
package de.renvano.manufactio.pollution;

import de.renvano.manufactio.Manufactio;
import de.renvano.manufactio.attack.AttackWaves;
import de.renvano.manufactio.attack.Evolution;
import de.renvano.manufactio.attack.Pollution;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * Tests register under the manufactio namespace. With prefixing off, the template name "large" is
 * used as written instead of being prefixed with the class name.
 */
@GameTestHolder("manufactio")
@PrefixGameTestTemplate(false)
public class PollutionTests {

    /** Places a pump with a filled energy buffer and the given filter.
     *  A fixture override makes gray wool count as carbon. */
    static PollutantPumpBlockEntity pump(GameTestHelper h, BlockPos pos, String filter) {
        // The matcher is static and stays replaced afterwards, so later uses also see gray wool as
        // carbon, while other tags still go through st.is.
        PollutantPumpBlockEntity.matcher =
                (st, tag) -> tag == PollutantPumpBlockEntity.CARBON ? st.is(Blocks.GRAY_WOOL) : st.is(tag);
        h.setBlock(pos, PollutionContent.PUMP.get());
        PollutantPumpBlockEntity be = (PollutantPumpBlockEntity) h.getBlockEntity(pos);
        // Repeats until a call accepts nothing, which fills the buffer whatever the per-call
        // receive limit is.
        while (be.energy.receiveEnergy(Integer.MAX_VALUE, false) > 0) { } // fill the buffer
        be.slot.setStackInSlot(0, new ItemStack(BuiltInRegistries.ITEM.get(Manufactio.id(filter))));
        return be;
    }

    @GameTest(template = "large", batch = "pump1", timeoutTicks = 200)
    public static void pumpCleansAirIntoFilter(GameTestHelper h) {
        PollutantPumpBlockEntity be = pump(h, new BlockPos(5, 1, 3), "filtercarbon2");
        // Five carbon blocks: success needs all five gone and a fill of exactly 5, so each block
        // sucked in adds one to FILTER_FILL.
        for (int i = 0; i < 5; i++) h.setBlock(new BlockPos(2 + i, 3, 1), Blocks.GRAY_WOOL);
        h.succeedWhen(() -> {
            for (int i = 0; i < 5; i++) h.assertBlockPresent(Blocks.AIR, new BlockPos(2 + i, 3, 1));
            int fill = be.slot.getStackInSlot(0)
                    .getOrDefault(PollutionContent.FILTER_FILL.get(), 0);
            h.assertTrue(fill == 5, "Füllstand " + fill);
        });
    }

    @GameTest(template = "large", batch = "pump2", timeoutTicks = 300)
    public static void fullFilterTurnsIntoFullVariant(GameTestHelper h) {
        // 18 wool blocks, more than the 16 a filtercarbon2 holds (the "0 / 16" status below), so
        // the filter must fill up and become filtercarbon2x.
        PollutantPumpBlockEntity be = pump(h, new BlockPos(5, 1, 3), "filtercarbon2");
        for (int x = 0; x < 9; x++) {
            for (int z = 0; z < 2; z++) h.setBlock(new BlockPos(x, 2, z), Blocks.GRAY_WOOL);
        }
        // Recharged every tick so energy never limits how fast the filter fills.
        h.onEachTick(() -> be.energy.receiveEnergy(1000, false)); // keep the buffer charged
        h.succeedWhen(() -> h.assertTrue(BuiltInRegistries.ITEM
                        .getKey(be.slot.getStackInSlot(0).getItem()).getPath()
                        .equals("filtercarbon2x"),
                "erwartet volle Variante, ist " + be.slot.getStackInSlot(0)));
    }

    @GameTest(template = "large", batch = "pump3", timeoutTicks = 100)
    public static void noFilterNoSuction(GameTestHelper h) {
        PollutantPumpBlockEntity be = pump(h, new BlockPos(5, 1, 3), "filtercarbon2");
        // pump() has already filled the buffer, so emptying the slot afterwards leaves a charged
        // pump with no filter.
        be.slot.setStackInSlot(0, ItemStack.EMPTY);
        h.setBlock(new BlockPos(3, 3, 1), Blocks.GRAY_WOOL);
        int energy = be.energy.getEnergyStored();
        // measured before/after, not against the capacity
        h.runAfterDelay(60, () -> {
            h.assertTrue(be.energy.getEnergyStored() == energy,
                    "Pumpe hat ohne Filter Energie verbraucht");
            h.assertTrue(be.slot.getStackInSlot(0).isEmpty(), "Filter-Slot nicht leer");
            h.succeed();
        });
    }

    /** Evolution level 1 roughly doubles a zombie's health and raises its damage. */
    @GameTest(template = "large")
    public static void evolutionGrowsMonsters(GameTestHelper h) {
        Mob base = h.spawn(EntityType.ZOMBIE, new BlockPos(2, 1, 2));
        Mob evolved = h.spawn(EntityType.ZOMBIE, new BlockPos(4, 1, 2));
        AttackWaves.evolve(evolved, 1.0, h.getLevel().random);
        // 1.9 instead of 2 leaves room for "roughly doubles".
        h.assertTrue(evolved.getMaxHealth() > base.getMaxHealth() * 1.9,
                "Leben " + evolved.getMaxHealth() + " vs " + base.getMaxHealth());
        h.assertTrue(evolved.getAttributeValue(Attributes.ATTACK_DAMAGE)
                > base.getAttributeValue(Attributes.ATTACK_DAMAGE),
                "Schaden nicht erhöht");
        h.succeed();
    }

    /** Polluted soil turns into polluted earth (plants gone, some left as dead bushes that can
     *  stand there), clean air brings dirt back. */
    @GameTest(template = "large")
    public static void pollutionKillsSoilAndCleanAirHealsIt(GameTestHelper h) {
        BlockPos ground = new BlockPos(3, 1, 3);
        BlockPos abs = h.absolutePos(ground);
        // One plant in three is left as a dead bush, so the soil is polluted again until one is.
        boolean bush = false;
        // Each pass resets grass and poppy because affect has just replaced them. At one chance in
        // three, 30 passes miss a bush only about 5 times in a million.
        for (int i = 0; i < 30 && !bush; i++) {
            h.setBlock(ground, Blocks.GRASS_BLOCK);
            h.setBlock(ground.above(), Blocks.POPPY);
            // true pollutes the block at abs, and false (below) must turn it back into dirt; both
            // calls have to return true.
            h.assertTrue(PollutedEarth.affect(h.getLevel(), abs, true), "Boden nicht umgekippt");
            h.assertBlockPresent(PollutedEarth.earth().getBlock(), ground);
            h.assertBlockNotPresent(Blocks.POPPY, ground.above());
            bush = h.getBlockState(ground.above()).is(Blocks.DEAD_BUSH);
        }
        // canSurvive checks that the bush can actually stand on the polluted earth under it, not
        // merely that it exists.
        h.assertTrue(bush && h.getBlockState(ground.above()).canSurvive(h.getLevel(), abs.above()),
                "kein toter Busch, der auf verseuchter Erde stehen kann");

        h.assertTrue(PollutedEarth.affect(h.getLevel(), abs, false), "Boden nicht erholt");
        h.assertBlockPresent(Blocks.DIRT, ground);
        h.succeed();
    }

    /** A wave is registered on start and ends once its attackers are dead. */
    @GameTest(template = "large", batch = "wave", timeoutTicks = 120)
    public static void waveEndsWhenAttackersDie(GameTestHelper h) {
        Mob a = h.spawn(EntityType.HUSK, new BlockPos(2, 1, 2));
        AttackWaves.start(h.getLevel(), h.absolutePos(new BlockPos(6, 1, 3)),
                List.of(a), Component.literal("Testen"));
        // active() is a global count, so this assertion needs no other wave running.
        h.assertTrue(AttackWaves.active() == 1, "Welle nicht angemeldet");
        a.kill();
        // Polled every tick until the count drops to 0, or the 120-tick timeout fails the test.
        h.succeedWhen(() -> h.assertTrue(AttackWaves.active() == 0, "Welle läuft noch"));
    }

    /** Automation only takes used-up filters; a player inserts a filter, reads the status, breaking drops it;
     *  the pump itself drops only when broken with a pickaxe. */
    @GameTest(template = "large", batch = "pump4")
    public static void pumpSlotByHandAutomationAndBreaking(GameTestHelper h) {
        BlockPos pos = new BlockPos(5, 1, 3), abs = h.absolutePos(pos);
        PollutantPumpBlockEntity be = pump(h, pos, "filtercarbon2");
        IItemHandler cap = h.getLevel().getCapability(Capabilities.ItemHandler.BLOCK, abs, null);
        // Extraction through the block capability must refuse a working filter but hand out the
        // used-up filtercarbon2x.
        h.assertTrue(cap.extractItem(0, 1, false).isEmpty(), "arbeitender Filter entnommen");
        be.slot.setStackInSlot(0, new ItemStack(BuiltInRegistries.ITEM.get(Manufactio.id("filtercarbon2x"))));
        h.assertTrue(!cap.extractItem(0, 1, false).isEmpty(), "verbrauchter Filter nicht entnommen");
        ServerPlayer p = (ServerPlayer) h.makeMockPlayer(GameType.SURVIVAL);
        Item filter = BuiltInRegistries.ITEM.get(Manufactio.id("filtercarbon2"));
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(filter));
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(abs), Direction.UP, abs, false);
        // Right-clicking the top face with a filter moves it from the hand into the empty slot.
        p.gameMode.useItemOn(p, h.getLevel(), p.getMainHandItem(), InteractionHand.MAIN_HAND, hit);
        h.assertTrue(p.getMainHandItem().isEmpty() && be.slot.getStackInSlot(0).is(filter), "Filter nicht eingesetzt");
        // An empty-hand click makes the pump report its status as a chat message, read from the
        // last one received.
        p.gameMode.useItemOn(p, h.getLevel(), ItemStack.EMPTY, InteractionHand.MAIN_HAND, hit);
        String status = p.receivedMessages.isEmpty() ? "" : p.receivedMessages.getLast().getString();
        h.assertTrue(status.contains("0 / 16"), "Status: " + status); // fill / capacity of the new filter
        // The hand is empty after the insert, so this break drops the filter but not the pump.
        p.gameMode.destroyBlock(abs);
        h.assertTrue(h.getEntities(EntityType.ITEM).stream().anyMatch(e -> e.getItem().is(filter)), "Filter nicht fallen gelassen");
        h.assertTrue(h.getEntities(EntityType.ITEM).stream().noneMatch(e -> e.getItem().is(PollutionContent.PUMP.get().asItem())),
                "Pumpe ohne Spitzhacke fallen gelassen");
        h.setBlock(pos, PollutionContent.PUMP.get());
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.STONE_PICKAXE));
        p.gameMode.destroyBlock(abs);
        h.assertTrue(h.getEntities(EntityType.ITEM).stream().anyMatch(e -> e.getItem().is(PollutionContent.PUMP.get().asItem())),
                "Pumpe mit Spitzhacke nicht fallen gelassen");
        h.succeed();
    }

    /** The level tick turns ground near a player into polluted earth while the measured pollution is high. */
    @GameTest(template = "large", batch = "earth", timeoutTicks = 150)
    public static void levelTickPollutesGroundNearPlayers(GameTestHelper h) {
        ServerLevel level = h.getLevel();
        Player p = h.makeMockPlayer(GameType.SURVIVAL);
        BlockPos at = h.absolutePos(new BlockPos(5, 0, 3));
        p.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5);
        // Added to the level so the level tick finds a player near the test area.
        level.addFreshEntity(p);
        double evolution = Evolution.get(level).value(); // an online player lets evolution grow too
        // Every chunk now measures 1000, enough for the tick to pollute ground.
        Pollution.override = (l, c) -> 1000;
        // PollutedEarth acts on game ticks divisible by 100.
        h.runAfterDelay(100 - level.getGameTime() % 100, () -> {
            // State is restored before asserting, so a failure leaves no override, player or
            // raised evolution behind.
            Pollution.override = null;
            p.discard();
            Evolution.get(level).set(evolution);
            // The player's chunk origin moved 64 blocks toward negative x and z, one block below
            // the player's height. Offset 143 spans 144 × 144 blocks: the player's chunk plus four
            // on each side.
            BlockPos corner = p.chunkPosition().getWorldPosition().offset(-64, at.getY() - 1, -64);
            h.assertTrue(BlockPos.betweenClosedStream(corner, corner.offset(143, 0, 143)).anyMatch(
                    b -> level.getBlockState(b).is(PollutedEarth.earth().getBlock())), "kein verseuchter Boden");
            h.succeed();
        });
    }

    /** Using the map sends the scanned grid to the player; the screen draws the coloured cells, nests, player dot
     *  and evolution. */
    @GameTest(template = "large", batch = "pollution_map")
    public static void pollutionMapShowsScannedGrid(GameTestHelper h) {
        // Pollution depends only on chunk z: 0, 6, …, 90, repeating every 16 chunks.
        Pollution.override = (l, k) -> Math.floorMod(k.z, 16) * 6; // rows of rising pollution
        h.setBlock(new BlockPos(1, 1, 1), Manufactio.NEST.get());
        // Player on the corner of the chunk east of the nest: nest cell 311, dot on the centre cell's corner.
        var c = new net.minecraft.world.level.ChunkPos(h.absolutePos(new BlockPos(1, 1, 1)));
        ServerPlayer p = (ServerPlayer) h.makeMockPlayer(GameType.SURVIVAL);
        // Minimum x + 16 puts the player on the corner of the chunk east of the nest, so the nest
        // is dx = -1 in row 12, cell 12 × 25 + 11 = 311. The dot lands on the centre cell's
        // corner.
        p.moveTo(c.getMinBlockX() + 16, h.absolutePos(BlockPos.ZERO).getY(), c.getMinBlockZ());
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(PollutionContent.MAP.get()));
        p.gameMode.useItem(p, h.getLevel(), p.getMainHandItem(), InteractionHand.MAIN_HAND);
        // scan runs synchronously inside useItem, so the override can be cleared at once.
        Pollution.override = null;
        var g = net.minecraft.client.Minecraft.getInstance().renderScreenStandIn(0, 0);
        g.writePng(Path.of("pollution_map.png"));
        // Grid from (207, 73), 9 px per cell; evolution text in 0xFFC060 above it.
        boolean evo = false;
        // Searches rows 59 to 65, starting at y0 - 14 = 59, for the evolution text colour.
        for (int x = 0; x < g.guiWidth(); x++) for (int y = 59; y < 66; y++) evo |= g.image().getRGB(x, y) == 0xFFFFC060;
        // (207, 73) is cell 0, chunk row c.z - 12. Cell 311 (column 11, row 12) starts at (306,
        // 181), and its red fill covers 308..311 × 183..186. The centre cell and dot start at
        // (315, 181).
        h.assertTrue(g.image().getRGB(207, 73) == PollutionMapScreen.color(Math.floorMod(c.z - 12, 16) * 6)
                && g.image().getRGB(310, 185) == 0xFFFF2020 && g.image().getRGB(315, 181) == -1 && evo, "map not drawn");
        h.succeed();
    }
}
