/*
 * GameTests that place a row with the source at SRC, the inserter one block east facing east and
 * the target two blocks east, then check what reaches the target. place() also fills the electric
 * storage, chest() fills a chest from slot 0, and expect() polls until a chest holds an exact
 * count. Tests that must show something did not happen wait a fixed delay with runAfterDelay
 * instead. Player interactions go through use(), which right-clicks the inserter's top face with a
 * mock survival player.
 */
package de.renvano.manufactio.inserter;

import de.renvano.manufactio.Manufactio;

import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/** GameTests für den Greifarm. */
@GameTestHolder("manufactio")
@PrefixGameTestTemplate(false)
public class InserterTests {

    // Kiste ← Arm → Kiste, alles auf y=1
    static final BlockPos SRC = new BlockPos(0, 1, 1);

    /**
     * Looks up the block by tier ordinal, so the INSERTERS list must follow the Tier enum order.
     */
    static InserterBlockEntity place(GameTestHelper h, InserterBlock.Tier tier) {
        BlockPos pos = SRC.east();
        h.setBlock(pos, Manufactio.INSERTERS.get(tier.ordinal()).get().defaultBlockState()
                .setValue(InserterBlock.FACING, Direction.EAST));
        InserterBlockEntity be = (InserterBlockEntity) h.getBlockEntity(pos);
        if (be.energy != null) {
            // Loops because each receiveEnergy call moves at most the storage's per-call limit; it
            // stops once the storage is full and returns 0.
            while (be.energy.receiveEnergy(Integer.MAX_VALUE, false) > 0) {
            }
        }
        return be;
    }

    static ChestBlockEntity chest(GameTestHelper h, BlockPos pos, ItemStack... items) {
        h.setBlock(pos, Blocks.CHEST);
        ChestBlockEntity c = h.getBlockEntity(pos);
        for (int i = 0; i < items.length; i++) {
            // Items go into consecutive slots from 0, so source scans see them in argument order.
            c.setItem(i, items[i]);
        }
        return c;
    }

    static void expect(GameTestHelper h, ChestBlockEntity c, Item item, int n) {
        // succeedWhen rechecks on every tick until the count matches or the timeout runs out.
        h.succeedWhen(() -> h.assertTrue(c.countItem(item) == n,
                "erwartet " + n + "x " + item + ", ist " + c.countItem(item)));
    }

    @GameTest(template = "empty", timeoutTicks = 200)
    public static void chestToChest(GameTestHelper h) {
        chest(h, SRC, new ItemStack(Items.IRON_INGOT, 3));
        place(h, InserterBlock.Tier.STANDARD);
        expect(h, chest(h, SRC.east(2)), Items.IRON_INGOT, 3);
    }

    @GameTest(template = "empty", timeoutTicks = 200)
    public static void burnerFuelsItself(GameTestHelper h) {
        // The coal in slot 0 is burned by hasPower() before grab() runs, so it never reaches the
        // target, and that fuel then pays for moving the iron.
        chest(h, SRC, new ItemStack(Items.COAL), new ItemStack(Items.IRON_INGOT, 2));
        place(h, InserterBlock.Tier.BURNER);
        ChestBlockEntity dst = chest(h, SRC.east(2));
        h.succeedWhen(() -> {
            h.assertTrue(dst.countItem(Items.IRON_INGOT) == 2, "Eisen nicht angekommen");
            h.assertTrue(dst.countItem(Items.COAL) == 0, "Kohle hätte verbrannt werden sollen");
        });
    }

    @GameTest(template = "empty", timeoutTicks = 200)
    public static void filterOnlyMovesFilteredItem(GameTestHelper h) {
        chest(h, SRC, new ItemStack(Items.DIRT, 5), new ItemStack(Items.IRON_INGOT, 2));
        InserterBlockEntity be = place(h, InserterBlock.Tier.FILTER);
        // The filter is set during setup, before any tick, so the dirt in the first slot is
        // skipped from the very first grab.
        be.setFilter(new ItemStack(Items.IRON_INGOT));
        ChestBlockEntity dst = chest(h, SRC.east(2));
        // A fixed delay is used because the test must show the dirt was never moved; succeedWhen
        // could pass before that is settled.
        h.runAfterDelay(150, () -> {
            h.assertTrue(dst.countItem(Items.IRON_INGOT) == 2 && dst.countItem(Items.DIRT) == 0, "Filter falsch");
            h.succeed();
        });
    }

    @GameTest(template = "empty", timeoutTicks = 200)
    public static void longHandedReachesTwo(GameTestHelper h) {
        chest(h, SRC, new ItemStack(Items.GOLD_INGOT, 2));
        // Greifarm zwei Blöcke östlich der Quelle; Stein zwischen Quelle und Arm sowie direkt hinter dem Arm
        BlockPos target = SRC.east(2);
        // The stone fills both cells a reach-1 inserter would use, so only a two-block reach can
        // link SRC to the chest two blocks east of the inserter.
        h.setBlock(SRC.east(), Blocks.STONE);
        h.setBlock(target.east(), Blocks.STONE);
        h.setBlock(target, Manufactio.INSERTERS.get(InserterBlock.Tier.LONG_HANDED.ordinal()).get()
                .defaultBlockState().setValue(InserterBlock.FACING, Direction.EAST));
        InserterBlockEntity be = (InserterBlockEntity) h.getBlockEntity(target);
        // Filled here because place() always puts the inserter at SRC.east().
        while (be.energy.receiveEnergy(Integer.MAX_VALUE, false) > 0) {
        }
        expect(h, chest(h, target.east(2)), Items.GOLD_INGOT, 2);
    }

    @GameTest(template = "empty", timeoutTicks = 200)
    public static void groundToChest(GameTestHelper h) {
        // The stone under SRC lets the emerald rest inside the source cell, where grab() looks for
        // item entities when no inventory is present.
        h.setBlock(SRC.below(), Blocks.STONE);
        h.spawnItem(Items.EMERALD, SRC.getX() + 0.5f, SRC.getY() + 0.1f, SRC.getZ() + 0.5f);
        place(h, InserterBlock.Tier.FAST);
        expect(h, chest(h, SRC.east(2)), Items.EMERALD, 1);
    }

    @GameTest(template = "empty", timeoutTicks = 200)
    public static void noPowerNoMove(GameTestHelper h) {
        chest(h, SRC, new ItemStack(Items.IRON_INGOT, 3));
        // Elektrischer Greifarm ohne Energie
        BlockPos pos = SRC.east();
        // Placed without place(), so the storage stays at 0 and hasPower() never lets it grab.
        h.setBlock(pos, Manufactio.INSERTERS.get(InserterBlock.Tier.STANDARD.ordinal()).get()
                .defaultBlockState().setValue(InserterBlock.FACING, Direction.EAST));
        ChestBlockEntity dst = chest(h, SRC.east(2));
        h.runAfterDelay(100, () -> {
            h.assertTrue(dst.countItem(Items.IRON_INGOT) == 0, "ohne Strom darf nichts bewegt werden");
            h.succeed();
        });
    }

    @GameTest(template = "empty", timeoutTicks = 200)
    public static void stackMovesMany(GameTestHelper h) {
        // IDLE grabs only on ticks divisible by 4, so at most 10 grabs fit into 40 ticks and each
        // must carry about 3 items on average.
        chest(h, SRC, new ItemStack(Items.IRON_INGOT, 24));
        place(h, InserterBlock.Tier.STACK);
        ChestBlockEntity dst = chest(h, SRC.east(2));
        // Nach 40 Ticks muss alles angekommen sein
        h.runAfterDelay(40, () -> {
            h.assertTrue(dst.countItem(Items.IRON_INGOT) == 24,
                    "Stapel-Greifarm zu langsam: " + dst.countItem(Items.IRON_INGOT));
            h.succeed();
        });
    }

    /** Ein Spieler benutzt den Arm bei SRC.east() mit dem Stapel in der Hand. */
    static ServerPlayer use(GameTestHelper h, ItemStack stack, boolean sneak) {
        // A survival mock player, so the held stack really loses whatever the block takes.
        ServerPlayer p = (ServerPlayer) h.makeMockPlayer(GameType.SURVIVAL);
        p.setItemInHand(InteractionHand.MAIN_HAND, stack);
        p.setShiftKeyDown(sneak);
        BlockPos at = h.absolutePos(SRC.east());
        // Hits the top face at the block centre, as a right-click on the inserter would.
        p.gameMode.useItemOn(p, h.getLevel(), stack, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(at), Direction.UP, at, false));
        return p;
    }

    @GameTest(template = "empty", timeoutTicks = 200)
    public static void dropsOnGroundWithoutTarget(GameTestHelper h) {
        // Ziel ohne Inventar: der Barren landet als Item im Zielfeld
        chest(h, SRC, new ItemStack(Items.IRON_INGOT));
        // The stone under the target cell gives the dropped item a floor so it stays in that block
        // position; with no chest there, drop() spawns an entity.
        h.setBlock(SRC.east(2).below(), Blocks.STONE);
        place(h, InserterBlock.Tier.FAST);
        h.succeedWhen(() -> h.assertTrue(h.getEntities(EntityType.ITEM).stream().anyMatch(e -> e.getItem()
                .is(Items.IRON_INGOT) && e.blockPosition().equals(h.absolutePos(SRC.east(2)))), "nichts abgelegt"));
    }

    @GameTest(template = "empty", timeoutTicks = 200)
    public static void burnerTakesFuelByHand(GameTestHelper h) {
        // Quelle ohne Brennstoff: nur die Kohle aus der Hand treibt den Arm an
        chest(h, SRC, new ItemStack(Items.IRON_INGOT, 2));
        place(h, InserterBlock.Tier.BURNER);
        // Two coal in hand and one left afterwards means exactly one was taken.
        h.assertTrue(use(h, new ItemStack(Items.COAL, 2), false).getMainHandItem().getCount() == 1, "Kohle nicht genommen");
        // Mit leerer Hand benutzt zeigt der Arm seinen Vorrat: 1600 / 64 Brennwert je Zug
        String status = use(h, ItemStack.EMPTY, false).receivedMessages.getLast().getString();
        // The expected text comes from status(), read from the last chat message after a second
        // use with an empty hand.
        h.assertTrue(status.equals("Fuel: 25 moves"), "Status " + status);
        expect(h, chest(h, SRC.east(2)), Items.IRON_INGOT, 2);
    }

    @GameTest(template = "empty")
    public static void filterSetAndClearedByPlayer(GameTestHelper h) {
        InserterBlockEntity be = place(h, InserterBlock.Tier.FILTER);
        // Using a 5-stack must store a one-item copy as the filter; matches() ignores the count
        // anyway.
        use(h, new ItemStack(Items.IRON_INGOT, 5), false);
        h.assertTrue(be.filter.is(Items.IRON_INGOT) && be.filter.getCount() == 1, "Filter nicht gesetzt: " + be.filter);
        // Schleichen mit leerer Hand löscht den Filter und zeigt den Status
        ServerPlayer p = use(h, ItemStack.EMPTY, true);
        String status = p.receivedMessages.isEmpty() ? "-" : p.receivedMessages.getLast().getString();
        // 10000 is the FILTER tier's full capacity, cost * 40, because place() filled the storage.
        h.assertTrue(be.filter.isEmpty() && status.equals("Energy: 10000 / 10000 FE | Filter: none"), "Status " + status);
        h.succeed();
    }

    @GameTest(template = "empty")
    public static void brokenInserterDropsHeld(GameTestHelper h) {
        // held is set directly without a grab, so only the block's removal path can produce the
        // gold item entity.
        place(h, InserterBlock.Tier.STANDARD).held = new ItemStack(Items.GOLD_INGOT, 3);
        ((ServerPlayer) h.makeMockPlayer(GameType.SURVIVAL)).gameMode.destroyBlock(h.absolutePos(SRC.east()));
        h.assertTrue(h.getEntities(EntityType.ITEM).stream().anyMatch(e -> e.getItem().is(Items.GOLD_INGOT)
                && e.getItem().getCount() == 3), "Greiferinhalt nicht abgeworfen");
        h.succeed();
    }

    /** Der Renderer schwenkt den Arm von der Quelle zum Ziel und zeigt den gegriffenen Gegenstand. */
    @GameTest(template = "large")
    public static void rendererSwingsArmAndShowsHeldItem(GameTestHelper h) {
        chest(h, SRC, new ItemStack(Items.COBBLESTONE));
        chest(h, SRC.east(2));
        InserterBlockEntity be = place(h, InserterBlock.Tier.STANDARD);
        // Ruhend steht die Hand (Teil 7) über der Quelle im Westen, ohne Gegenstand.
        var idle = BlockEntityRenderers.renderStandIn(be, 0f).calls;
        // The seven calls follow the order in render(): turret, two upper bars, two joints,
        // forearm and hand, which is index 6; a held item adds an eighth call.
        h.assertTrue(idle.size() == 7 && Math.abs(idle.get(6).at(0.5f, 0, 0.5f).x + 0.5f) < 1e-4, "Ruhe: " + idle.size());
        h.succeedWhen(() -> {
            h.assertTrue(be.phase == InserterBlockEntity.TO_TARGET, "greift nicht");
            var a = BlockEntityRenderers.renderStandIn(be, 0f).calls;
            var b = BlockEntityRenderers.renderStandIn(be, 1f).calls;
            // Compares partial tick 0 and 1 within TO_TARGET: a larger x means the hand is moving
            // east, from the source toward the target.
            h.assertTrue(b.get(6).at(0.5f, 0, 0.5f).x > a.get(6).at(0.5f, 0, 0.5f).x, "schwenkt nicht zum Ziel");
            h.assertTrue(a.size() == 8 && a.get(7).what() instanceof ItemStack s && s.is(Items.COBBLESTONE), "nichts im Greifer");
        });
    }
}
