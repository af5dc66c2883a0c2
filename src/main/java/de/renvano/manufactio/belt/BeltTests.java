/*
 * Builds small belt layouts on a stone floor in the "large" template and checks that items arrive,
 * are split, are carried by inserters, survive a save and load, drop on breaking, and are drawn by
 * the renderer. Most tests register a per-tick feed through feed() and then rely on succeedWhen,
 * which keeps re-checking the target chest until its count is exact or the timeout ends the test.
 * Other tests check block state right away, or once after a fixed delay. belt() picks the
 * registered block from tier and kind. For underground belts it also decides input or output from
 * an earlier partner, so the input must be placed before its output.
 */
package de.renvano.manufactio.belt;

import de.renvano.manufactio.Manufactio;
import de.renvano.manufactio.inserter.InserterBlock;
import de.renvano.manufactio.inserter.InserterBlockEntity;

import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/** Förderbahnen: Basis, Untergrund (Gegenstück findet sich selbst), Verteiler, Eck-Einspeisung. */
@GameTestHolder("manufactio")
@PrefixGameTestTemplate(false)
public class BeltTests {

    /**
     * BELTS is indexed tier-major: the index is tier ordinal times the number of kinds, plus the
     * kind ordinal. This means all kinds of one tier must be registered together, in Kind order.
     * For example, tier ordinal 1 with kind ordinal 2 gives the kind count plus 2.
     */
    static BeltBlockEntity belt(GameTestHelper h, BlockPos pos, BeltBlock.Tier tier, BeltBlock.Kind kind, Direction facing) {
        BlockState state = Manufactio.BELTS.get(tier.ordinal() * BeltBlock.Kind.values().length + kind.ordinal())
                .get().defaultBlockState().setValue(BeltBlock.FACING, facing);
        // The scan looks behind the new block, against its facing, from distance 1 up to
        // tier.range. It stops at the nearest block that is identical, so an underground belt of
        // another tier never counts as a partner. If no partner is found, the state keeps the
        // block's default OUTPUT value.
        if (kind == BeltBlock.Kind.UNDERGROUND) {
            // bis zur belegten Reichweite keinen Partner -> diese Seite ist der Eingang
            for (int i = 1; i <= tier.range; i++) {
                BlockState neighbor = h.getBlockState(pos.relative(facing, -i));
                if (neighbor.getBlock() == state.getBlock()) {
                    boolean output = !neighbor.getValue(BeltBlock.OUTPUT);
                    state = state.setValue(BeltBlock.OUTPUT, output);
                    break;
                }
            }
        }
        h.setBlock(pos, state);
        // The cast assumes that each block in BELTS creates a BeltBlockEntity once setBlock has
        // run.
        return (BeltBlockEntity) h.getBlockEntity(pos);
    }

    static ChestBlockEntity chest(GameTestHelper h, BlockPos pos) {
        h.setBlock(pos, Blocks.CHEST);
        return (ChestBlockEntity) h.getBlockEntity(pos);
    }

    /**
     * Stone goes at y=0 over x 0 to 11 and z 0 to 6. Every test layout sits on y=1, with x
     * reaching at most 9 and z at most 5.
     */
    static void floor(GameTestHelper h) {
        for (int x = 0; x < 12; x++)
            for (int z = 0; z < 7; z++)
                h.setBlock(new BlockPos(x, 0, z), Blocks.STONE);
    }

    /**
     * The count lives in a one-element array because the lambda cannot reassign a local variable.
     * Only a successful accept at position 0 counts down. If the first belt refuses, the same item
     * is offered again on the next tick. After the count reaches zero, the callback keeps running
     * but does nothing.
     */
    static void feed(GameTestHelper h, BeltBlockEntity start, ItemStack stack, int count) {
        int[] remaining = {count};
        h.onEachTick(() -> {
            if (remaining[0] > 0 && start.accept(stack, 0f))
                remaining[0]--;
        });
    }

    /**
     * Six basic belts, from x=1 to 6, lead east into a chest at x=7. The test passes once exactly
     * 8 ingots are in it, and fails if that has not happened by tick 300.
     */
    @GameTest(template = "large", timeoutTicks = 300)
    public static void lineIntoChest(GameTestHelper h) {
        floor(h);
        BeltBlockEntity start = belt(h, new BlockPos(1, 1, 3), BeltBlock.Tier.BASIC, BeltBlock.Kind.BELT, Direction.EAST);
        for (int x = 2; x <= 6; x++)
            belt(h, new BlockPos(x, 1, 3), BeltBlock.Tier.BASIC, BeltBlock.Kind.BELT, Direction.EAST);
        var chest = chest(h, new BlockPos(7, 1, 3));
        feed(h, start, new ItemStack(Items.IRON_INGOT), 8);
        h.succeedWhen(() -> h.assertTrue(chest.countItem(Items.IRON_INGOT) == 8,
                "angekommen: " + chest.countItem(Items.IRON_INGOT)));
    }

    @GameTest(template = "large", timeoutTicks = 200)
    public static void undergroundCrossesBlocks(GameTestHelper h) {
        floor(h);
        // Eingang bei x=1, drei Steine überspringen, Ausgang bei x=5
        BeltBlockEntity in = belt(h, new BlockPos(1, 1, 3), BeltBlock.Tier.BASIC, BeltBlock.Kind.UNDERGROUND, Direction.EAST);
        for (int x = 2; x <= 4; x++)
            h.setBlock(new BlockPos(x, 1, 3), Blocks.STONE);
        // The output at x=5 scans back and finds the input at distance 4. For the pair to form,
        // BASIC's range must therefore be at least 4.
        BeltBlockEntity out = belt(h, new BlockPos(5, 1, 3), BeltBlock.Tier.BASIC, BeltBlock.Kind.UNDERGROUND, Direction.EAST);
        // This is checked before any tick has run, so only placement decides the result.
        h.assertTrue(!in.getBlockState().getValue(BeltBlock.OUTPUT) && out.getBlockState().getValue(BeltBlock.OUTPUT),
                "Ein-/Ausgang falsch erkannt");
        var chest = chest(h, new BlockPos(6, 1, 3));
        feed(h, in, new ItemStack(Items.GOLD_INGOT), 3);
        h.succeedWhen(() -> h.assertTrue(chest.countItem(Items.GOLD_INGOT) == 3,
                "angekommen: " + chest.countItem(Items.GOLD_INGOT)));
    }

    @GameTest(template = "large", timeoutTicks = 300)
    public static void splitterBalances(GameTestHelper h) {
        floor(h);
        // Zulauf endet bei z=3, der Verteiler sitzt bei x=3 und fördert nach Osten (x=4)
        BeltBlockEntity in = belt(h, new BlockPos(2, 1, 3), BeltBlock.Tier.FAST, BeltBlock.Kind.BELT, Direction.EAST);
        // The splitter is fed from behind by the fast belt at x=2. Right of east is south (z=4),
        // and left is north (z=2). With nine ingots an even split is 9 / 3 = 3 per chest. All
        // three counts must match in the same check.
        belt(h, new BlockPos(3, 1, 3), BeltBlock.Tier.FAST, BeltBlock.Kind.SPLITTER, Direction.EAST);
        var front = chest(h, new BlockPos(4, 1, 3));      // in Fahrtrichtung
        var right = chest(h, new BlockPos(3, 1, 4));      // rechts von der Fahrtrichtung
        var left = chest(h, new BlockPos(3, 1, 2));       // links
        feed(h, in, new ItemStack(Items.COPPER_INGOT), 9);
        h.succeedWhen(() -> {
            int f = front.countItem(Items.COPPER_INGOT), r = right.countItem(Items.COPPER_INGOT),
                    l = left.countItem(Items.COPPER_INGOT);
            h.assertTrue(f == 3 && r == 3 && l == 3,
                    "Verteilung " + f + "/" + r + "/" + l);
        });
    }

    @GameTest(template = "large", timeoutTicks = 200)
    public static void sideLoadingCurve(GameTestHelper h) {
        floor(h);
        // Kurve: kommt von Norden, knickt bei x=3,z=3 nach Osten
        BeltBlockEntity north = belt(h, new BlockPos(3, 1, 1), BeltBlock.Tier.BASIC, BeltBlock.Kind.BELT, Direction.SOUTH);
        belt(h, new BlockPos(3, 1, 2), BeltBlock.Tier.BASIC, BeltBlock.Kind.BELT, Direction.SOUTH);
        // Items reach this east-facing belt from its north side, not from behind. The chest at x=5
        // therefore only fills if side entry works.
        belt(h, new BlockPos(3, 1, 3), BeltBlock.Tier.BASIC, BeltBlock.Kind.BELT, Direction.EAST);
        belt(h, new BlockPos(4, 1, 3), BeltBlock.Tier.BASIC, BeltBlock.Kind.BELT, Direction.EAST);
        var chest = chest(h, new BlockPos(5, 1, 3));
        feed(h, north, new ItemStack(Items.EMERALD), 4);
        h.succeedWhen(() -> h.assertTrue(chest.countItem(Items.EMERALD) == 4,
                "angekommen: " + chest.countItem(Items.EMERALD)));
    }

    @GameTest(template = "large", timeoutTicks = 200)
    public static void expressIsFaster(GameTestHelper h) {
        floor(h);
        BeltBlockEntity slow = belt(h, new BlockPos(1, 1, 1), BeltBlock.Tier.BASIC, BeltBlock.Kind.BELT, Direction.EAST);
        BeltBlockEntity fast = belt(h, new BlockPos(1, 1, 5), BeltBlock.Tier.EXPRESS, BeltBlock.Kind.BELT, Direction.EAST);
        // Both lines have eight belts, from x=1 to 8, with a chest at x=9. They differ only in
        // tier.
        for (int x = 2; x <= 8; x++) {
            belt(h, new BlockPos(x, 1, 1), BeltBlock.Tier.BASIC, BeltBlock.Kind.BELT, Direction.EAST);
            belt(h, new BlockPos(x, 1, 5), BeltBlock.Tier.EXPRESS, BeltBlock.Kind.BELT, Direction.EAST);
        }
        var slowChest = chest(h, new BlockPos(9, 1, 1));
        var fastChest = chest(h, new BlockPos(9, 1, 5));
        slow.accept(new ItemStack(Items.DIAMOND), 0f);
        fast.accept(new ItemStack(Items.DIAMOND), 0f);
        // nach 50 Ticks: Express ist an, Grund noch auf der Strecke
        h.runAfterDelay(50, () -> {
            h.assertTrue(fastChest.countItem(Items.DIAMOND) == 1 && slowChest.countItem(Items.DIAMOND) == 0,
                    "Express " + fastChest.countItem(Items.DIAMOND) + ", Grund " + slowChest.countItem(Items.DIAMOND));
            h.succeed();
        });
    }

    @GameTest(template = "large", timeoutTicks = 300)
    public static void insertersLoadAndUnloadBelt(GameTestHelper h) {
        floor(h);
        // Quelle -> Greifer -> Band -> Greifer -> Ziel
        var src = chest(h, new BlockPos(1, 1, 3));
        src.setItem(0, new ItemStack(Items.REDSTONE, 5));
        // Both inserters are placed with their source behind them and their target in front along
        // their facing. Here the source is the chest at x=1 and the target is the belt at x=3. For
        // the second inserter they are the belt at z=3 and the chest at z=5.
        place(h, new BlockPos(2, 1, 3), Direction.EAST);
        for (int x = 3; x <= 6; x++)
            belt(h, new BlockPos(x, 1, 3), BeltBlock.Tier.BASIC, BeltBlock.Kind.BELT, Direction.EAST);
        h.setBlock(new BlockPos(7, 1, 3), Blocks.STONE); // stoppt am Bahnende
        place(h, new BlockPos(6, 1, 4), Direction.SOUTH);
        var dst = chest(h, new BlockPos(6, 1, 5));
        // Fehlermeldung zeigt den Zustand von Bahn, Greifern und Boden-Items
        h.succeedWhen(() -> {
            // The dump is rebuilt on every retry, so the failure message shows the last state. x=2
            // holds the inserter, which the instanceof check skips in the belt loop.
            StringBuilder dump = new StringBuilder("angekommen: " + dst.countItem(Items.REDSTONE)
                    + ", Quelle: " + src.countItem(Items.REDSTONE));
            for (int x = 2; x <= 6; x++) {
                BlockEntity be = h.getBlockEntity(new BlockPos(x, 1, 3));
                if (be instanceof BeltBlockEntity b)
                    b.items.forEach(it -> dump.append(" | belt").append(it.pos));
            }
            for (BlockPos p : new BlockPos[]{new BlockPos(2, 1, 3), new BlockPos(6, 1, 4)}) {
                BlockEntity be = h.getBlockEntity(p);
                if (be instanceof InserterBlockEntity ins)
                    dump.append(" | ins ").append(ins.held).append(" phase ").append(ins.phase);
            }
            dump.append(" | Boden-Items ")
                    .append(h.getEntities(EntityType.ITEM).size());
            h.assertTrue(dst.countItem(Items.REDSTONE) == 5, dump.toString());
        });
    }

    /**
     * INSERTERS is indexed by InserterBlock.Tier ordinal. The loop keeps calling receiveEnergy
     * until it accepts nothing more, so the buffer ends up full whatever limit each call has.
     */
    static void place(GameTestHelper h, BlockPos pos, Direction facing) {
        h.setBlock(pos, Manufactio.INSERTERS.get(InserterBlock.Tier.FAST.ordinal()).get()
                .defaultBlockState().setValue(InserterBlock.FACING, facing));
        var be = (InserterBlockEntity) h.getBlockEntity(pos);
        while (be.energy.receiveEnergy(Integer.MAX_VALUE, false) > 0) {
        }
    }

    @GameTest(template = "large")
    public static void exposesItemHandler(GameTestHelper h) {
        BlockPos pos = new BlockPos(1, 1, 3);
        BeltBlockEntity b = belt(h, pos, BeltBlock.Tier.BASIC, BeltBlock.Kind.BELT, Direction.EAST);
        // Von hinten nimmt die Bahn je Aufruf ein Stück, vorn gibt sie es wieder her
        IItemHandler cap = h.getLevel().getCapability(Capabilities.ItemHandler.BLOCK, h.absolutePos(pos), Direction.WEST);
        h.assertTrue(cap != null && cap.insertItem(0, new ItemStack(Items.IRON_INGOT, 3), false).getCount() == 2
                && b.items.size() == 1, "Handler nimmt nicht an");
        h.assertTrue(cap.extractItem(0, 1, false).is(Items.IRON_INGOT) && b.items.isEmpty(), "Handler gibt nicht ab");
        h.succeed();
    }

    @GameTest(template = "large")
    public static void undergroundPairPlacedByPlayer(GameTestHelper h) {
        floor(h);
        // Spieler blickt nach Osten, setzt bei x=1 und hinter drei Steinen bei x=5
        ServerPlayer p = (ServerPlayer) h.makeMockPlayer(GameType.SURVIVAL);
        // A yaw of 270 degrees faces east, which sets the direction the placement logic reads.
        p.setYRot(270f);
        p.setItemInHand(InteractionHand.MAIN_HAND,
                new ItemStack(Manufactio.BELTS.get(BeltBlock.Kind.UNDERGROUND.ordinal()).get(), 2));
        for (int x = 2; x <= 4; x++)
            h.setBlock(new BlockPos(x, 1, 3), Blocks.STONE);
        for (int x : new int[]{1, 5}) {
            BlockPos ground = h.absolutePos(new BlockPos(x, 0, 3));
            // Clicking the top face of the floor block at y=0 places the belt at y=1. The
            // placement logic itself must then recognise x=5 as the output.
            p.gameMode.useItemOn(p, h.getLevel(), p.getMainHandItem(), InteractionHand.MAIN_HAND,
                    new BlockHitResult(Vec3.atCenterOf(ground), Direction.UP, ground, false));
        }
        BlockState in = h.getBlockState(new BlockPos(1, 1, 3)), out = h.getBlockState(new BlockPos(5, 1, 3));
        h.assertTrue(in.getBlock() == out.getBlock() && in.getBlock() instanceof BeltBlock
                && in.getValue(BeltBlock.FACING) == Direction.EAST && !in.getValue(BeltBlock.OUTPUT)
                && out.getValue(BeltBlock.OUTPUT), "Ein-/Ausgang: " + in + " " + out);
        h.succeed();
    }

    @GameTest(template = "large")
    public static void carriedItemsSavedAndDropped(GameTestHelper h) {
        BlockPos pos = new BlockPos(1, 1, 3);
        BeltBlockEntity b = belt(h, pos, BeltBlock.Tier.BASIC, BeltBlock.Kind.BELT, Direction.EAST);
        b.accept(new ItemStack(Items.IRON_INGOT), 0.5f);
        b.accept(new ItemStack(Items.GOLD_INGOT), 0f);
        // Speichern und Laden wie beim Neustart des Servers
        var reg = h.getLevel().registryAccess();
        // saveWithFullMetadata writes the entity to a tag, and loadStatic builds a fresh entity
        // from it, as happens on a reload. Order and positions must survive. 0.5f is exactly
        // representable, so == is a valid test.
        var loaded = (BeltBlockEntity) BlockEntity.loadStatic(b.getBlockPos(), b.getBlockState(),
                b.saveWithFullMetadata(reg), reg);
        h.assertTrue(loaded.items.size() == 2 && loaded.items.get(0).stack.is(Items.IRON_INGOT)
                && loaded.items.get(0).pos == 0.5f && loaded.items.get(1).stack.is(Items.GOLD_INGOT), "nach dem Laden verloren");
        // Abgebaut wirft die Bahn ihre Ladung ab
        ((ServerPlayer) h.makeMockPlayer(GameType.SURVIVAL)).gameMode.destroyBlock(h.absolutePos(pos));
        var drops = h.getEntities(EntityType.ITEM).stream().map(e -> e.getItem().getItem()).toList();
        h.assertTrue(drops.contains(Items.IRON_INGOT) && drops.contains(Items.GOLD_INGOT), "Abwurf " + drops);
        h.succeed();
    }

    /** Der Renderer zeichnet jeden Gegenstand an seiner zwischen zwei Ticks gemittelten Stelle längs der Laufrichtung. */
    @GameTest(template = "large")
    public static void rendererDrawsItemsAlongFacing(GameTestHelper h) {
        floor(h);
        BeltBlockEntity b = belt(h, new BlockPos(1, 1, 3), BeltBlock.Tier.BASIC, BeltBlock.Kind.BELT, Direction.SOUTH);
        b.accept(new ItemStack(Items.IRON_INGOT), 0.5f);
        b.accept(new ItemStack(Items.GOLD_INGOT), 0f);
        // One tick lets each item advance, so pos exceeds prevPos. Rendering with partial tick 0.5
        // should then place each item halfway between the two positions.
        h.runAfterDelay(1, () -> {
            var calls = BlockEntityRenderers.renderStandIn(b, 0.5f).calls;
            h.assertTrue(calls.size() == 2, "gezeichnet: " + calls.size());
            for (int i = 0; i < 2; i++) {
                var e = b.items.get(i);
                // For a south-facing belt the travel runs along z, and x stays at the block's
                // centre, 0.5. For example, prevPos 0.5 and pos 0.6 give z 0.55, within 1e-5.
                var at = calls.get(i).at(0, 0, 0);
                h.assertTrue(e.pos > e.prevPos && calls.get(i).what() instanceof ItemStack s && s.is(e.stack.getItem())
                        && at.x == 0.5f && Math.abs(at.z - (e.prevPos + e.pos) / 2) < 1e-5, "Lage " + i + ": " + at);
            }
            h.succeed();
        });
    }
}
