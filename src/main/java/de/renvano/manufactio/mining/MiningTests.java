package de.renvano.manufactio.mining;

import com.mojang.logging.LogUtils;

import de.renvano.manufactio.Manufactio;
import de.renvano.manufactio.belt.BeltBlock;

import java.util.LinkedHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/** Spieltests für Erzfelder, Bohrer und Pumpe. Die Felder werden im Testlauf
 *  durch synthetische ersetzt. */
@GameTestHolder("manufactio")
@PrefixGameTestTemplate(false)
public class MiningTests {

    /** Kennung des zuletzt angelegten Test-Erzfelds. */
    static ResourceLocation TEST;
    static int fakes;

    /** Registriert ein Test-Erzfeld UND füllt es im Chunk des Ortes auf.
     *  Jeder Aufruf bekommt eine eigene Kennung. */
    static void fakeDeposit(GameTestHelper h, BlockPos pos, long max) {
        // The counter gives every call a fresh id, so depletion or bonus data left in the level by
        // an earlier test cannot add to this vein.
        TEST = ResourceLocation.fromNamespaceAndPath("test", "fake_" + fakes++);
        // The table is copied and swapped whole rather than changed in place; existing deposits
        // stay in it.
        var m = new LinkedHashMap<>(Deposits.deposits);
        m.put(TEST, new Deposits.Deposit(ResourceLocation.withDefaultNamespace("cobblestone"),
                1f, -1, 1, 2, 0, 1, 42L, ResourceLocation.withDefaultNamespace("overworld")));
        // Deposits.deposits is global state. Each test that replaces it uses its own batch, and
        // batches run one after another, so the replacements never overlap.
        Deposits.deposits = m;
        ChunkPos c = new ChunkPos(h.absolutePos(pos));
        // Only the shortfall up to max is added as a bonus. If the chunk already holds max or
        // more, nothing is added and the vein keeps its larger amount.
        long have = Deposits.veins(h.getLevel(), c).stream()
                .filter(v -> v.id().equals(TEST)).mapToLong(Deposits.Vein::remaining).sum();
        if (have < max) Deposits.Depletion.addBonus(h.getLevel(), c, TEST, max - have);
    }

    /** Lässt nur das zuletzt angelegte Test-Erzfeld übrig. */
    static void onlyFake() {
        // Relies on TEST having been set by the fakeDeposit call just before.
        var m = new LinkedHashMap<ResourceLocation, Deposits.Deposit>();
        m.put(TEST, Deposits.deposits.get(TEST));
        Deposits.deposits = m;
    }

    static DrillBlockEntity drill(GameTestHelper h, BlockPos pos, boolean electric,
                                  ItemStack head) {
        DrillBlock block = (electric ? Manufactio.ELECTRIC_DRILL : Manufactio.BURNER_DRILL).get();
        BlockPos core = h.absolutePos(pos);
        // Flag 3 notifies neighbours and sends the change to clients.
        for (BlockPos p : block.parts(core)) h.getLevel().setBlock(p, block.defaultBlockState(), 3);
        block.tryForm(h.getLevel(), core);
        DrillBlockEntity be = (DrillBlockEntity) h.getBlockEntity(pos);
        h.assertTrue(be.isCore(), "Bohrer nicht zusammengebaut");
        be.slots.insertItem(1, head, false); // Slot 1: Bohrkopf
        if (electric) {
            // Repeats until nothing more is accepted, so the buffer ends full whatever the
            // per-call receive limit is.
            while (be.energy.receiveEnergy(Integer.MAX_VALUE, false) > 0) { /* voll */ }
        }
        return be;
    }

    /** Abdeckung der eigenen Erzfelder ist plausibel: kein Feld fehlt völlig,
     *  keines deckt annähernd alles. */
    @GameTest(template = "empty")
    public static void depositCoverageIsSane(GameTestHelper h) {
        StringBuilder report = new StringBuilder();
        for (var e : Deposits.loaded.entrySet()) {
            if (!e.getKey().getNamespace().equals("manufactio")) continue;
            if (e.getValue().threshold() > 1) continue;
            int hits = 0, n = 0;
            // An 80 by 80 grid is 6400 chunks. The 0.1% floor is 6.4 chunks, so at least 7 hits
            // are needed; the 12% ceiling is 768 hits.
            for (int x = -40; x < 40; x++) for (int z = -40; z < 40; z++, n++) {
                if (Deposits.richness(h.getLevel(), e.getValue(), new ChunkPos(x, z)) > 0) hits++;
            }
            float share = hits * 100f / n;
            report.append(e.getKey().getPath()).append('=').append(Math.round(share)).append("% ");
            // The report holds every deposit checked so far, so a failure shows the shares that
            // preceded it.
            h.assertTrue(share > 0.1f && share < 12f, "Abdeckung unplausibel: " + report);
        }
        h.assertTrue(report.length() > 0, "keine Erzfelder geladen");
        LogUtils.getLogger().info("Erzfeld-Abdeckung: {}", report);
        h.succeed();
    }

    /** Elektrobohrer füllt die Kiste, bis das Erzfeld erschöpft ist. */
    @GameTest(template = "empty", batch = "mining_fake", timeoutTicks = 400)
    public static void electricDrillFillsChestUntilDepleted(GameTestHelper h) {
        BlockPos pos = new BlockPos(1, 1, 1);
        fakeDeposit(h, pos, 5L);
        onlyFake();
        ChunkPos chunk = new ChunkPos(h.absolutePos(pos));
        // onlyFake leaves a single vein here; getFirst fails if the chunk has none.
        long total = Deposits.veins(h.getLevel(), chunk).getFirst().remaining();
        drill(h, pos, true, new ItemStack(Manufactio.DRILL_HEADS
                .get(DrillHeadItem.Material.DIAMOND.ordinal()).get()));
        h.setBlock(pos.east(2), Blocks.CHEST);
        ChestBlockEntity c = (ChestBlockEntity) h.getBlockEntity(pos.east(2));
        // Checked every tick until both hold, or the 400-tick timeout fails the test.
        h.succeedWhen(() -> {
            h.assertTrue(c.countItem(Items.COBBLESTONE) == total,
                    "abgebaut " + c.countItem(Items.COBBLESTONE) + " von " + total);
            h.assertTrue(Deposits.veins(h.getLevel(), chunk).isEmpty(), "Feld nicht erschöpft");
        });
    }

    /** Ohne Brennstoff bohrt der Brennerbohrer nicht; mit einer Kohle liefert
     *  er 3 Erze, der Bohrkopf verschleißt dabei nicht. */
    @GameTest(template = "empty", batch = "mining_fake2", timeoutTicks = 500)
    public static void burnerDrillNeedsFuelKeepsHead(GameTestHelper h) {
        BlockPos pos = new BlockPos(1, 1, 1);
        fakeDeposit(h, pos, 100_000L);
        onlyFake();
        ItemStack head = new ItemStack(
                Manufactio.DRILL_HEADS.get(DrillHeadItem.Material.IRON.ordinal()).get());
        DrillBlockEntity be = drill(h, pos, false, head);
        h.setBlock(pos.above(2), Blocks.CHEST);
        ChestBlockEntity c = (ChestBlockEntity) h.getBlockEntity(pos.above(2));
        // At tick 100 nothing may have been mined yet. Only then is the coal inserted, so
        // everything counted at tick 440 comes from that one coal.
        h.runAfterDelay(100, () -> {
            h.assertTrue(c.countItem(Items.COBBLESTONE) == 0, "ohne Brennstoff gebohrt");
            be.slots.insertItem(0, new ItemStack(Items.COAL), false); // Slot 0: Brennstoff
        });
        h.runAfterDelay(440, () -> {
            int n = c.countItem(Items.COBBLESTONE);
            h.assertTrue(n == 3, "erwartet 3 Erze, ist " + n);
            h.assertTrue(be.slots.getStackInSlot(1).getDamageValue() == 0,
                    "Bohrkopf darf nicht verschleißen");
            h.assertTrue(be.slots.getStackInSlot(0).isEmpty(), "Kohle nicht verbraucht");
            h.succeed();
        });
    }

    /** Quest-Bonus macht EIN Erzfeld da wo von Natur aus keines liegt. */
    @GameTest(template = "empty", batch = "mining_bonus")
    public static void questBonusCreatesDepositWhereNoneWas(GameTestHelper h) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("test", "bonus_only");
        var m = new LinkedHashMap<ResourceLocation, Deposits.Deposit>();
        m.put(id, new Deposits.Deposit(ResourceLocation.withDefaultNamespace("cobblestone"),
                1f, -1, 1, 2, 1000, 1, 42L, ResourceLocation.withDefaultNamespace("overworld")));
        Deposits.deposits = m;
        ChunkPos chunk = new ChunkPos(h.absolutePos(BlockPos.ZERO));
        // With these parameters the deposit must not appear naturally in this chunk; the bonus
        // alone creates it.
        h.assertTrue(Deposits.veins(h.getLevel(), chunk).isEmpty(), "Feld sollte ohne Bonus fehlen");
        Deposits.Depletion.addBonus(h.getLevel(), chunk, id, 750);
        var v = Deposits.veins(h.getLevel(), chunk);
        h.assertTrue(v.size() == 1 && v.getFirst().remaining() == 750, "Bonus nicht wirksam: " + v);
        h.succeed();
    }

    /** Bohrer gibt das Erz aufs Band, das es in die Kiste fördert. */
    @GameTest(template = "empty", batch = "mining_fake3", timeoutTicks = 100)
    public static void drillFeedsBelt(GameTestHelper h) {
        BlockPos pos = new BlockPos(1, 1, 1);
        fakeDeposit(h, pos, 100_000L);
        onlyFake();
        drill(h, pos, true, new ItemStack(
                Manufactio.DRILL_HEADS.get(DrillHeadItem.Material.URANIUM.ordinal()).get()));
        h.setBlock(pos.east(2), Manufactio.BELTS.getFirst().get().defaultBlockState()
                .setValue(BeltBlock.FACING, Direction.EAST));
        h.setBlock(pos.east(3), Blocks.CHEST);
        ChestBlockEntity c = (ChestBlockEntity) h.getBlockEntity(pos.east(3));
        h.succeedWhen(() -> h.assertTrue(c.countItem(Items.COBBLESTONE) >= 3,
                "über Band angekommen: " + c.countItem(Items.COBBLESTONE)));
    }

    /** Ein abgebautes Teil löst den Aufbau auf: die übrigen Teile sind wieder
     *  ungeformt und hängen an keinem Kern mehr. */
    @GameTest(template = "empty")
    public static void brokenPartFallsApart(GameTestHelper h) {
        BlockPos pos = new BlockPos(1, 1, 1);
        drill(h, pos, false, new ItemStack(Manufactio.DRILL_HEADS.getFirst().get()));
        h.destroyBlock(pos.above().east());
        h.assertTrue(!h.getBlockState(pos.east()).getValue(DrillBlock.FORMED),
                "Rest nicht wieder Bauteil");
        h.assertTrue(((DrillBlockEntity) h.getBlockEntity(pos.east())).coreEntity() == null,
                "Bauteil hängt noch am Kern");
        h.succeed();
    }

    /** Pumpe formt sich auf einem 3x3-Steinfundament und saugt dann Wasser aus
     *  dem Feld in den Tank. */
    @GameTest(template = "empty", batch = "mining_pump", timeoutTicks = 200)
    public static void fluidPumpFormsOnFoundationAndPumps(GameTestHelper h) {
        BlockPos core = new BlockPos(1, 2, 1);
        // A 3x3 stone floor one block below the core; the pump needs this foundation to form and
        // to pump.
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) {
            h.setBlock(core.offset(dx, -1, dz), Blocks.STONE);
        }
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("test", "pump_water");
        var m = new LinkedHashMap<ResourceLocation, Deposits.Deposit>();
        m.put(id, new Deposits.Deposit(ResourceLocation.withDefaultNamespace("water"),
                1f, -1, 1, 2, 1000, 1, 7L, ResourceLocation.withDefaultNamespace("overworld")));
        // Only the fluid table is replaced; the ore table stays as it is.
        Deposits.fluids = m;
        ChunkPos chunk = new ChunkPos(h.absolutePos(core));
        Deposits.Depletion.addBonus(h.getLevel(), chunk, id, 1000);

        FluidPumpBlock block = Manufactio.FLUID_PUMP.get();
        BlockPos abs = h.absolutePos(core);
        for (BlockPos p : FluidPumpBlock.parts(abs)) h.getLevel().setBlock(p, block.defaultBlockState(), 3);
        block.tryForm(h.getLevel(), abs);
        FluidPumpBlockEntity be = (FluidPumpBlockEntity) h.getBlockEntity(core);
        h.assertTrue(be.isCore(), "Pumpe nicht zusammengebaut");
        // One call fills the whole 1,000,000 FE buffer, far more than 10 ticks at 210 FE need.
        be.energy.receiveEnergy(1_000_000, false);
        h.runAfterDelay(10, () -> {
            // Each pumping tick moves exactly 20 mB while vein and tank have room. So after 10
            // ticks the amount is a multiple of 20 and at least 160, which allows for ticks lost
            // to forming.
            h.assertTrue(be.tank.getFluid().is(Fluids.WATER)
                    && be.tank.getFluidAmount() >= 160 && be.tank.getFluidAmount() % 20 == 0,
                    "Tank falsch: " + be.tank.getFluidAmount());
            long left = Deposits.fluidVeins(h.getLevel(), chunk).getFirst().remaining();
            // Whatever reached the tank must be missing from the 1000 mB bonus vein.
            h.assertTrue(left == 1000 - be.tank.getFluidAmount(), "Feld nicht verringert: " + left);
            h.succeed();
        });
    }
}
