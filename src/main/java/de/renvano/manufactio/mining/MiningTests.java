/*
 * Game tests for ore and fluid fields, drills, the pump, scanners, the dowsing rod, the seismic
 * reader and tooltips. Many tests replace the static Deposits.deposits or Deposits.fluids maps
 * with synthetic fields and then top up a chunk's stock through the depletion bonus. Tests that
 * swap these shared maps get their own batch, and game test batches run one after another. Helpers
 * place and form a drill, give the test its deposit, replay a player's click on a block face, and
 * read the player's last chat message.
 */
package de.renvano.manufactio.mining;

import com.mojang.logging.LogUtils;

import de.renvano.manufactio.Manufactio;
import de.renvano.manufactio.belt.BeltBlock;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.levelgen.synth.SimplexNoise;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/** Spieltests für Erzfelder, Bohrer und Pumpe. Die Felder werden im Testlauf
 *  durch synthetische ersetzt. */
@GameTestHolder("manufactio")
@PrefixGameTestTemplate(false)
public class MiningTests {

    /** Kennung des zuletzt angelegten Test-Erzfelds. */
    static ResourceLocation TEST;
    /**
     * Counts fake fields made so far, so each fakeDeposit call in a run gets a fresh id: fake_0,
     * fake_1, and so on.
     */
    static int fakes;

    /** Registriert ein Test-Erzfeld UND füllt es im Chunk des Ortes auf.
     *  Jeder Aufruf bekommt eine eigene Kennung. */
    static void fakeDeposit(GameTestHelper h, BlockPos pos, long max) {
        // The new id becomes TEST, which onlyFake and the assertions refer to later.
        TEST = ResourceLocation.fromNamespaceAndPath("test", "fake_" + fakes++);
        // The existing map is copied, not modified, so the loaded fields stay in the copy and the
        // old map is left untouched.
        var m = new LinkedHashMap<>(Deposits.deposits);
        m.put(TEST, new Deposits.Deposit(ResourceLocation.withDefaultNamespace("cobblestone"),
                1f, -1, 1, 2, 0, 1, 42L, ResourceLocation.withDefaultNamespace("overworld")));
        Deposits.deposits = m;
        ChunkPos c = new ChunkPos(h.absolutePos(pos));
        // Only the shortfall is added as bonus. Example: with no natural stock and max = 5, the
        // bonus is 5. If the chunk already holds max or more, nothing is added.
        long have = Deposits.veins(h.getLevel(), c).stream()
                .filter(v -> v.id().equals(TEST)).mapToLong(Deposits.Vein::remaining).sum();
        if (have < max) Deposits.Depletion.addBonus(h.getLevel(), c, TEST, max - have);
    }

    /** Lässt nur das zuletzt angelegte Test-Erzfeld übrig. */
    static void onlyFake() {
        // Must run after fakeDeposit, since TEST has to name a registered deposit. Afterwards,
        // every vein in the test chunk comes from that one fake field.
        var m = new LinkedHashMap<ResourceLocation, Deposits.Deposit>();
        m.put(TEST, Deposits.deposits.get(TEST));
        Deposits.deposits = m;
    }

    /**
     * Puts the chosen drill's blocks at every part position, forms them around the core, checks
     * the core, and inserts the head. The head stack is passed to insertItem without a copy, so
     * assertions made later on that stack reflect the slot.
     */
    static DrillBlockEntity drill(GameTestHelper h, BlockPos pos, boolean electric,
                                  ItemStack head) {
        DrillBlock block = (electric ? Manufactio.ELECTRIC_DRILL : Manufactio.BURNER_DRILL).get();
        BlockPos core = h.absolutePos(pos);
        for (BlockPos p : block.parts(core)) h.getLevel().setBlock(p, block.defaultBlockState(), Block.UPDATE_ALL);
        block.tryForm(h.getLevel(), core);
        DrillBlockEntity be = (DrillBlockEntity) h.getBlockEntity(pos);
        h.assertTrue(be.isCore(), "Bohrer nicht zusammengebaut");
        be.slots.insertItem(1, head, false); // Slot 1: Bohrkopf
        if (electric) {
            // Filling is repeated until a call accepts nothing, so the storage ends up full even
            // if a single call is limited per transfer.
            while (be.energy.receiveEnergy(Integer.MAX_VALUE, false) > 0) { /* voll */ }
        }
        return be;
    }

    /** Benutzt den Gegenstand in der Haupthand wie ein Spieler auf einer Blockseite. */
    static void use(GameTestHelper h, ServerPlayer p, BlockPos pos, Direction face, ItemStack stack) {
        BlockPos abs = h.absolutePos(pos);
        p.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // The hit lands at the centre of the block on the given face, which is what a real click
        // on that face would report.
        p.gameMode.useItemOn(p, h.getLevel(), stack, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(abs), face, abs, false));
    }

    /**
     * The most recent message is used, so a check must follow the action it is about. With no
     * messages at all, getLast throws.
     */
    static String last(ServerPlayer p) {
        return p.receivedMessages.getLast().getString();
    }

    /** Abdeckung der eigenen Erzfelder ist plausibel: kein Feld fehlt völlig,
     *  keines deckt annähernd alles. */
    @GameTest(template = "empty")
    public static void depositCoverageIsSane(GameTestHelper h) {
        // Samples an 80 × 80 square of chunks, 6400 in total, for each mod field. The share must
        // lie strictly between 0.1 % and 12 %, which means at least 7 and at most 767 hits.
        StringBuilder report = new StringBuilder();
        for (var e : Deposits.loaded.entrySet()) {
            if (!e.getKey().getNamespace().equals("manufactio")) continue;
            if (e.getValue().threshold() > 1) continue;
            int hits = 0, n = 0;
            for (int x = -40; x < 40; x++) for (int z = -40; z < 40; z++, n++) {
                if (Deposits.richness(h.getLevel(), e.getValue(), new ChunkPos(x, z)) > 0) hits++;
            }
            float share = hits * 100f / n;
            report.append(e.getKey().getPath()).append('=').append(Math.round(share)).append("% ");
            // The report so far goes into the failure message, so a failing field is shown
            // together with the shares already measured.
            h.assertTrue(share > 0.1f && share < 12f, "Abdeckung unplausibel: " + report);
        }
        // Fails when no field from the manufactio namespace passed the threshold filter.
        h.assertTrue(report.length() > 0, "keine Erzfelder geladen");
        LogUtils.getLogger().info("Erzfeld-Abdeckung: {}", report);
        h.succeed();
    }

    /** Elektrobohrer füllt die Kiste, bis das Erzfeld erschöpft ist. */
    @GameTest(template = "empty", batch = "mining_fake", timeoutTicks = 400)
    public static void electricDrillFillsChestUntilDepleted(GameTestHelper h) {
        BlockPos pos = new BlockPos(1, 1, 1);
        // Asks for at least 5 units. total is read back afterwards, because the natural stock may
        // already be above that.
        fakeDeposit(h, pos, 5L);
        onlyFake();
        ChunkPos chunk = new ChunkPos(h.absolutePos(pos));
        // getFirst is valid here, because onlyFake leaves one field and fakeDeposit made sure it
        // has stock.
        long total = Deposits.veins(h.getLevel(), chunk).getFirst().remaining();
        drill(h, pos, true, new ItemStack(Manufactio.DRILL_HEADS
                .get(DrillHeadItem.Material.DIAMOND.ordinal()).get()));
        h.setBlock(pos.east(2), Blocks.CHEST);
        ChestBlockEntity c = (ChestBlockEntity) h.getBlockEntity(pos.east(2));
        // succeedWhen retries every tick until the whole stock is in the chest and the vein no
        // longer shows up in the list.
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
        // A large stock keeps the vein from running out during the 440 ticks.
        fakeDeposit(h, pos, 100_000L);
        onlyFake();
        ItemStack head = new ItemStack(
                Manufactio.DRILL_HEADS.get(DrillHeadItem.Material.IRON.ordinal()).get());
        DrillBlockEntity be = drill(h, pos, false, head);
        h.setBlock(pos.above(2), Blocks.CHEST);
        ChestBlockEntity c = (ChestBlockEntity) h.getBlockEntity(pos.above(2));
        // After 100 ticks without fuel, nothing may have been mined. Only then is one coal
        // inserted.
        h.runAfterDelay(100, () -> {
            h.assertTrue(c.countItem(Items.COBBLESTONE) == 0, "ohne Brennstoff gebohrt");
            be.slots.insertItem(0, new ItemStack(Items.COAL), false); // Slot 0: Brennstoff
        });
        // 340 ticks after the coal went in, exactly 3 ores must be in the chest, the coal must be
        // gone, and the iron head must still be at zero damage.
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
        // This field has no natural stock in the test chunk, as the next assertion checks, so any
        // vein seen afterwards comes from the bonus alone.
        m.put(id, new Deposits.Deposit(ResourceLocation.withDefaultNamespace("cobblestone"),
                1f, -1, 1, 2, 1000, 1, 42L, ResourceLocation.withDefaultNamespace("overworld")));
        Deposits.deposits = m;
        ChunkPos chunk = new ChunkPos(h.absolutePos(BlockPos.ZERO));
        h.assertTrue(Deposits.veins(h.getLevel(), chunk).isEmpty(), "Feld sollte ohne Bonus fehlen");
        Deposits.Depletion.addBonus(h.getLevel(), chunk, id, 750);
        var v = Deposits.veins(h.getLevel(), chunk);
        // The bonus must create exactly one vein, holding exactly the 750 that were added.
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
        // The belt faces east and sits between the drill's output side and the chest, so ore only
        // reaches the chest by riding the belt.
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
        // Destroys one part of the formed drill, the block above-east of the core.
        h.destroyBlock(pos.above().east());
        h.assertTrue(!h.getBlockState(pos.east()).getValue(DrillBlock.FORMED),
                "Rest nicht wieder Bauteil");
        // Even a surviving part must now report no core entity.
        h.assertTrue(((DrillBlockEntity) h.getBlockEntity(pos.east())).coreEntity() == null,
                "Bauteil hängt noch am Kern");
        h.succeed();
    }

    /** Pumpe formt sich auf einem 3x3-Steinfundament und saugt dann Wasser aus
     *  dem Feld in den Tank. */
    @GameTest(template = "empty", batch = "mining_pump", timeoutTicks = 200)
    public static void fluidPumpFormsOnFoundationAndPumps(GameTestHelper h) {
        // The core sits one block above a 3 × 3 stone base, which is the foundation the pump
        // needs.
        BlockPos core = new BlockPos(1, 2, 1);
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) {
            h.setBlock(core.offset(dx, -1, dz), Blocks.STONE);
        }
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("test", "pump_water");
        var m = new LinkedHashMap<ResourceLocation, Deposits.Deposit>();
        m.put(id, new Deposits.Deposit(ResourceLocation.withDefaultNamespace("water"),
                1f, -1, 1, 2, 1000, 1, 7L, ResourceLocation.withDefaultNamespace("overworld")));
        // Replaces the fluid fields so the chunk holds only this water field. The bonus of 1000
        // then makes the stock exactly 1000.
        Deposits.fluids = m;
        ChunkPos chunk = new ChunkPos(h.absolutePos(core));
        Deposits.Depletion.addBonus(h.getLevel(), chunk, id, 1000);

        FluidPumpBlock block = Manufactio.FLUID_PUMP.get();
        BlockPos abs = h.absolutePos(core);
        // Parts are placed at absolute positions and formed straight away by tryForm.
        for (BlockPos p : FluidPumpBlock.parts(abs)) h.getLevel().setBlock(p, block.defaultBlockState(), Block.UPDATE_ALL);
        block.tryForm(h.getLevel(), abs);
        FluidPumpBlockEntity be = (FluidPumpBlockEntity) h.getBlockEntity(core);
        h.assertTrue(be.isCore(), "Pumpe nicht zusammengebaut");
        // Fills the whole 1,000,000 FE store, so energy never limits pumping during the test.
        be.energy.receiveEnergy(1_000_000, false);
        h.runAfterDelay(10, () -> {
            // Each working tick adds exactly 20 mB, so the amount must be a multiple of 20. 160 mB
            // means at least 8 of the first 10 ticks pumped.
            h.assertTrue(be.tank.getFluid().is(Fluids.WATER)
                    && be.tank.getFluidAmount() >= 160 && be.tank.getFluidAmount() % 20 == 0,
                    "Tank falsch: " + be.tank.getFluidAmount());
            long left = Deposits.fluidVeins(h.getLevel(), chunk).getFirst().remaining();
            // Every mB in the tank must have been charged to the vein, so stock plus tank still
            // adds up to 1000.
            h.assertTrue(left == 1000 - be.tank.getFluidAmount(), "Feld nicht verringert: " + left);
            h.succeed();
        });
    }

    /** Reichtum folgt dem Rauschen aus Welt- und Feldseed; Vorrat = max·Reichtum + Bonus − Abbau. */
    @GameTest(template = "empty", batch = "mining_fields")
    public static void veinStockFromSeedsBonusAndDepletion(GameTestHelper h) {
        ServerLevel l = h.getLevel();
        // The test areas lie on the chunk diagonal, where noises of different seeds often agree.
        ChunkPos c = new ChunkPos(h.absolutePos(BlockPos.ZERO).east(16));
        // Rebuilds the richness noise from the world seed XOR the field seed 9, sampled at chunk
        // coordinates divided by 32. Its absolute value is the richness the vein must report.
        double v = new SimplexNoise(RandomSource.create(l.getSeed() ^ 9L)).getValue(c.x / 32.0, c.z / 32.0);
        float r = (float) Math.abs(v);
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("test", "seeded");
        // The modifier's sign turns the noise value positive, so this chunk always holds the vein.
        Deposits.deposits = Map.of(id, new Deposits.Deposit(ResourceLocation.withDefaultNamespace("cobblestone"),
                1f, -1, v < 0 ? -1 : 1, -1, 1000, 1, 9L, ResourceLocation.withDefaultNamespace("overworld")));
        Deposits.Depletion.addBonus(l, c, id, 50);
        Deposits.Depletion.take(l, c, id, 30);
        var veins = Deposits.veins(l, c);
        // The loaded fields are restored before any assertion, so a failure does not leave the
        // synthetic map in place.
        Deposits.deposits = Deposits.loaded;
        h.assertTrue(veins.size() == 1 && veins.getFirst().richness() == r
                && veins.getFirst().remaining() == (long) (1000 * r) + 20, "Ader falsch: " + veins + " bei " + v);
        h.succeed();
    }

    /** Abbau und Bonus überstehen einen Neustart: die Daten werden gespeichert und neu geladen. */
    @GameTest(template = "empty")
    public static void depletionAndBonusSurviveRestart(GameTestHelper h) {
        ServerLevel l = h.getLevel();
        ChunkPos c = new ChunkPos(h.absolutePos(BlockPos.ZERO));
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("test", "restart");
        // No deposit is registered under this id. The depletion data stores bonus and extraction
        // per chunk and id on their own.
        Deposits.Depletion.addBonus(l, c, id, 70);
        Deposits.Depletion.take(l, c, id, 25);
        CompoundTag tag = Deposits.Depletion.get(l).save(new CompoundTag(), l.registryAccess());
        // Saves and reloads through CompoundTag, the same round trip a server restart goes
        // through.
        var back = Deposits.Depletion.load(tag, l.registryAccess());
        h.assertTrue(back.bonus(c, id) == 70 && back.extracted(c, id) == 25, "nicht erhalten: " + tag);
        h.succeed();
    }

    /** Beide Türme formen sich einen Tick nach dem letzten Teil, nehmen Brennstoff und Kopf an,
     *  zeigen ihren Status und werfen den Kopf ab, wenn der Kern abgebaut wird. */
    @GameTest(template = "empty")
    public static void towersFormTakeItemsShowStatusAndDropSlots(GameTestHelper h) {
        BlockPos b = new BlockPos(1, 1, 1), e = new BlockPos(6, 1, 2);
        for (DrillBlock block : List.of(Manufactio.BURNER_DRILL.get(), Manufactio.ELECTRIC_DRILL.get())) {
            // Each part is set through the helper, without calling tryForm, so forming has to come
            // from the blocks' own tick.
            for (BlockPos p : block.parts(block.electric ? e : b)) h.setBlock(p, block);
        }
        h.assertTrue(!h.getBlockState(b).getValue(DrillBlock.FORMED), "vor dem Tick geformt");
        ServerPlayer p = (ServerPlayer) h.makeMockPlayer(GameType.SURVIVAL);
        h.runAfterDelay(1, () -> {
            // Coal used on a burner part goes into the core's fuel slot. All 3 coal must be taken,
            // leaving the hand empty.
            use(h, p, b.above().east(), Direction.UP, new ItemStack(Items.COAL, 3));
            use(h, p, e.east(), Direction.UP, new ItemStack(Manufactio.DRILL_HEADS.getFirst().get()));
            h.assertTrue(((DrillBlockEntity) h.getBlockEntity(b)).slots.getStackInSlot(0).getCount() == 3
                    && p.getMainHandItem().isEmpty(), "nicht eingesetzt");
            use(h, p, e.east(), Direction.UP, ItemStack.EMPTY);
            // An empty-hand click shows the status, which must name the head just inserted into
            // the electric drill.
            h.assertTrue(last(p).contains("Iron Drill Head"), "Status: " + last(p));
            p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.STONE_PICKAXE));
            // Breaking the electric core must unform the remaining parts and drop the head as an
            // item entity.
            p.gameMode.destroyBlock(h.absolutePos(e));
            h.assertTrue(!h.getBlockState(e.east()).getValue(DrillBlock.FORMED), "Rest noch geformt");
            h.assertTrue(h.getEntities(EntityType.ITEM).stream()
                    .anyMatch(i -> i.getItem().getItem() instanceof DrillHeadItem), "Kopf nicht abgeworfen");
            h.succeed();
        });
    }

    /** Der Elektrobohrer braucht Kopf und Strom und bohrt in die per Schleich-Klick gewählte Kiste. */
    @GameTest(template = "empty", batch = "mining_output", timeoutTicks = 200)
    public static void electricDrillNeedsHeadAndEnergyMinesIntoChosenOutput(GameTestHelper h) {
        BlockPos pos = new BlockPos(2, 1, 2);
        fakeDeposit(h, pos, 100_000L);
        onlyFake();
        // The drill starts full of energy but has no head.
        DrillBlockEntity be = drill(h, pos, true, ItemStack.EMPTY);
        // The north chest is the first neighbour found; sneak-using the east face picks the other.
        h.setBlock(pos.offset(0, 0, -2), Blocks.CHEST);
        h.setBlock(pos.east(2), Blocks.CHEST);
        ChestBlockEntity first = h.getBlockEntity(pos.offset(0, 0, -2)), chosen = h.getBlockEntity(pos.east(2));
        ServerPlayer p = (ServerPlayer) h.makeMockPlayer(GameType.SURVIVAL);
        p.setShiftKeyDown(true);
        use(h, p, pos.east(), Direction.EAST, ItemStack.EMPTY);
        p.setShiftKeyDown(false);
        h.runAfterDelay(40, () -> {
            h.assertTrue(first.countItem(Items.COBBLESTONE) + chosen.countItem(Items.COBBLESTONE) == 0
                    && be.energy.getEnergyStored() == 21000, "ohne Kopf gebohrt");
            be.energy.extractEnergy(21000, false);
            // The head is inserted by clicking the core, and the energy store was emptied one line
            // earlier.
            use(h, p, pos, Direction.UP, new ItemStack(Manufactio.DRILL_HEADS.get(2).get()));
        });
        h.runAfterDelay(80, () -> {
            h.assertTrue(chosen.countItem(Items.COBBLESTONE) == 0, "ohne Strom gebohrt");
            // Less than one tick's 210 FE stays in the buffer.
            be.energy.receiveEnergy(200, false);
        });
        h.runAfterDelay(90, () -> {
            // The 200 FE must still be there 10 ticks later, because no tick can draw its 210 FE
            // from them.
            h.assertTrue(be.energy.getEnergyStored() == 200, "Restenergie verloren: " + be.energy.getEnergyStored());
            // Energy is fed into the part west of the core, not into the core itself, and must
            // still reach the drill.
            h.getLevel().getCapability(Capabilities.EnergyStorage.BLOCK, h.absolutePos(pos.offset(-1, 0, 0)), null)
                    .receiveEnergy(21000, false);
            h.succeedWhen(() -> h.assertTrue(chosen.countItem(Items.COBBLESTONE) > 0
                    && first.countItem(Items.COBBLESTONE) == 0, "nicht in die gewählte Kiste gebohrt"));
        });
    }

    /** Die Pumpe gibt ihren Tank nur zum Abzapfen und ihre Energie heraus und zeigt benutzt den Status. */
    @GameTest(template = "empty")
    public static void pumpExposesDrainOnlyTankEnergyAndStatus(GameTestHelper h) {
        BlockPos core = new BlockPos(2, 1, 2), top = core.above(2).east();
        // No stone foundation is placed, so this test covers capabilities and status only, not
        // pumping.
        for (BlockPos p : FluidPumpBlock.parts(core)) h.setBlock(p, Manufactio.FLUID_PUMP.get());
        h.runAfterDelay(1, () -> {
            FluidPumpBlockEntity be = h.getBlockEntity(core);
            // Fills the tank directly, bypassing drainOnly, to put 500 mB in.
            be.tank.fill(new FluidStack(Fluids.WATER, 500), FluidAction.EXECUTE);
            var f = h.getLevel().getCapability(Capabilities.FluidHandler.BLOCK, h.absolutePos(top), Direction.UP);
            // The capability at the top part must refuse 100 mB but give out 200, leaving 300 mB,
            // which the status check then expects.
            h.assertTrue(f.fill(new FluidStack(Fluids.WATER, 100), FluidAction.EXECUTE) == 0
                    && f.drain(200, FluidAction.EXECUTE).getAmount() == 200, "Tank nicht nur abzapfbar");
            h.getLevel().getCapability(Capabilities.EnergyStorage.BLOCK, h.absolutePos(top), null)
                    .receiveEnergy(700, false);
            ServerPlayer p = (ServerPlayer) h.makeMockPlayer(GameType.SURVIVAL);
            use(h, p, top, Direction.UP, ItemStack.EMPTY);
            // After the drain, the status must show 700 FE stored and a tank of 300 mB out of
            // 8000.
            h.assertTrue(last(p).contains("700 / 1000000") && last(p).contains("300 / 8000"), "Status: " + last(p));
            h.succeed();
        });
    }

    /** Scanner kosten 100 Energie (kreativ keine), listen die Adern unter dem Spieler als Größe
     *  bzw. genaue Menge, verweigern ohne Energie und starten die Abklingzeit. */
    @GameTest(template = "empty", batch = "mining_scan")
    public static void scannersSpendEnergyAndListVeins(GameTestHelper h) {
        // Places a fake field with at least 500 units in the player's chunk.
        fakeDeposit(h, BlockPos.ZERO, 500L);
        onlyFake();
        ServerPlayer p = (ServerPlayer) h.makeMockPlayer(GameType.SURVIVAL);
        BlockPos at = h.absolutePos(BlockPos.ZERO);
        p.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5);
        ItemStack basic = new ItemStack(Manufactio.ORE_SCANNER.get());
        ItemStack adv = new ItemStack(Manufactio.ADVANCED_ORE_SCANNER.get());
        var energy = basic.getCapability(Capabilities.EnergyStorage.ITEM);
        energy.receiveEnergy(150, false);
        p.setItemInHand(InteractionHand.MAIN_HAND, basic);
        p.gameMode.useItem(p, h.getLevel(), basic, InteractionHand.MAIN_HAND);
        // A scan costs 100 of the 150 FE, leaving 50, and it must start the item's cooldown.
        h.assertTrue(energy.getEnergyStored() == 50 && last(p).contains("Enormous field of")
                && p.getCooldowns().isOnCooldown(basic.getItem()), "einfacher Scan: " + last(p));
        p.setItemInHand(InteractionHand.MAIN_HAND, adv);
        p.gameMode.useItem(p, h.getLevel(), adv, InteractionHand.MAIN_HAND);
        // With no energy, the advanced scanner refuses and starts no cooldown.
        h.assertTrue(last(p).equals("Not enough energy") && !p.getCooldowns().isOnCooldown(adv.getItem()),
                "ohne Energie: " + last(p));
        var advEnergy = adv.getCapability(Capabilities.EnergyStorage.ITEM);
        advEnergy.receiveEnergy(150, false);
        p.setGameMode(GameType.CREATIVE);
        // In creative mode, the scan must leave all 150 FE in place and still start the cooldown.
        p.gameMode.useItem(p, h.getLevel(), adv, InteractionHand.MAIN_HAND);
        // Fields are restored before the assertion, so a failure does not leave the fake field
        // behind.
        Deposits.deposits = Deposits.loaded;
        h.assertTrue(last(p).contains("500 units") && advEnergy.getEnergyStored() == 150
                && p.getCooldowns().isOnCooldown(adv.getItem()), "kreativ: " + last(p));
        h.succeed();
    }

    /** Die Wünschelrute meldet erst kein Vorkommen, dann die Größe der Fluidader, und nutzt sich ab. */
    @GameTest(template = "empty", batch = "mining_dowse")
    public static void dowsingRodTellsFluidVeinAndWears(GameTestHelper h) {
        var old = Deposits.fluids;
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("test", "dowse");
        Deposits.fluids = Map.of(id, new Deposits.Deposit(ResourceLocation.withDefaultNamespace("water"),
                1f, -1, 1, 2, 1000, 1, 7L, ResourceLocation.withDefaultNamespace("overworld")));
        ServerPlayer p = (ServerPlayer) h.makeMockPlayer(GameType.SURVIVAL);
        ItemStack rod = new ItemStack(Manufactio.DOWSING_ROD.get());
        // The first click happens before any bonus, so the chunk holds no water field yet.
        use(h, p, BlockPos.ZERO, Direction.UP, rod);
        String none = last(p);
        // 450 of 1000 mB is step round(2.7) = 3.
        Deposits.Depletion.addBonus(h.getLevel(), new ChunkPos(h.absolutePos(BlockPos.ZERO)), id, 450);
        use(h, p, BlockPos.ZERO, Direction.UP, rod);
        String large = last(p);
        // 1050 of 1000 mB clamps to the top step.
        Deposits.Depletion.addBonus(h.getLevel(), new ChunkPos(h.absolutePos(BlockPos.ZERO)), id, 600);
        use(h, p, BlockPos.ZERO, Direction.UP, rod);
        // The fluid fields are restored before the assertions for the same reason as in the other
        // tests.
        Deposits.fluids = old;
        h.assertTrue(none.equals(Component.translatable("message.manufactio.dowsing.nothing").getString()),
                "kein Vorkommen: " + none);
        h.assertTrue(large.contains("large pocket") && last(p).startsWith("An enormous pocket of")
                && rod.getDamageValue() == 3, "Rute: " + large + " / " + last(p));
        h.succeed();
    }

    /** Nur der geformte Kern zeichnet den Turm und den getönten Kopf, der sich im Betrieb dreht. */
    @GameTest(template = "empty", batch = "mining_render")
    public static void drillRendererDrawsTowerAndTurningTintedHead(GameTestHelper h) {
        BlockPos pos = new BlockPos(1, 1, 1);
        fakeDeposit(h, pos, 100_000L);
        onlyFake();
        DrillBlockEntity be = drill(h, pos, true, new ItemStack(Manufactio.DRILL_HEADS.get(2).get()));
        // A part must produce no render calls; only the formed core draws anything.
        h.assertTrue(BlockEntityRenderers.renderStandIn(h.getBlockEntity(pos.east()), 0f).calls.isEmpty(), "Teil");
        h.succeedWhen(() -> {
            h.assertTrue(h.getBlockState(pos).getValue(DrillBlock.LIT), "bohrt nicht");
            var a = BlockEntityRenderers.renderStandIn(be, 0f).calls;
            var b = BlockEntityRenderers.renderStandIn(be, 0.5f).calls;
            Deposits.deposits = Deposits.loaded;
            h.assertTrue(a.size() == 2 && a.get(0).what().equals(DrillRenderer.ELECTRIC)
                    && a.get(1).what().equals(DrillRenderer.ELECTRIC_HEAD) && a.get(1).g() == 0xEB / 255f, "Modelle: " + a);
            // Rendering at partial 0 and at 0.5 must give different head poses, because the
            // running head turns.
            h.assertTrue(!a.get(1).pose().equals(b.get(1).pose()), "Kopf dreht sich nicht");
        });
    }

    /** Über dem Kern zeichnen sich die Pumpe und zwei Köpfe, die im Betrieb schwingen. */
    @GameTest(template = "empty", batch = "mining_pump_render")
    public static void pumpRendererSwingsHeadsWhileRunning(GameTestHelper h) {
        BlockPos core = new BlockPos(1, 2, 1);
        // Builds the 3 × 3 stone foundation under the core so that the pump can form and run.
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) h.setBlock(core.offset(dx, -1, dz), Blocks.STONE);
        var id = ResourceLocation.fromNamespaceAndPath("test", "pump_render");
        var old = Deposits.fluids;
        Deposits.fluids = Map.of(id, new Deposits.Deposit(ResourceLocation.withDefaultNamespace("water"),
                1f, -1, 1, 2, 1000, 1, 7L, ResourceLocation.withDefaultNamespace("overworld")));
        Deposits.Depletion.addBonus(h.getLevel(), new ChunkPos(h.absolutePos(core)), id, 1000);
        for (BlockPos p : FluidPumpBlock.parts(core)) h.setBlock(p, Manufactio.FLUID_PUMP.get());
        FluidPumpBlockEntity be = h.getBlockEntity(core);
        // Full energy, so the pump is working once it has formed.
        be.energy.receiveEnergy(1_000_000, false);
        h.succeedWhen(() -> {
            h.assertTrue(h.getBlockState(core).getValue(FluidPumpBlock.LIT), "pumpt nicht");
            Deposits.fluids = old;
            var a = BlockEntityRenderers.renderStandIn(be, 0f).calls;
            var b = BlockEntityRenderers.renderStandIn(be, 0.5f).calls;
            // Exactly three calls are expected: the body first, then the two heads.
            h.assertTrue(a.size() == 3 && a.get(0).what().equals(FluidPumpRenderer.PUMP)
                    && a.get(2).what().equals(FluidPumpRenderer.HEAD), "Modelle: " + a);
            // Between partial 0 and 0.5, t changes by 0.5, which moves each head's sine argument
            // by 2°, so both head poses must differ.
            h.assertTrue(!a.get(1).pose().equals(b.get(1).pose()) && !a.get(2).pose().equals(b.get(2).pose()), "schwingt nicht");
        });
    }

    /** Seismik-Leser: Erz im Menü füllt die Karte auf dem Server, der Bildschirm zeichnet sie, Schließen gibt es zurück. */
    @GameTest(template = "empty", batch = "mining_reader")
    public static void seismicReaderMapsOreAndGivesItBack(GameTestHelper h) {
        var id = ResourceLocation.fromNamespaceAndPath("test", "reader");
        Deposits.deposits = Map.of(id, new Deposits.Deposit(ResourceLocation.withDefaultNamespace("cobblestone"),
                1f, -1, 1, 2, 1000, 1, 42L, ResourceLocation.withDefaultNamespace("overworld")));
        ServerPlayer p = (ServerPlayer) h.makeMockPlayer(GameType.SURVIVAL);
        BlockPos at = h.absolutePos(BlockPos.ZERO);
        // Standing in the origin chunk, the player sees the bonus stock at the centre of the
        // reader's map.
        p.moveTo(at.getX(), at.getY(), at.getZ());
        Deposits.Depletion.addBonus(h.getLevel(), p.chunkPosition(), id, 1000);
        p.getInventory().setItem(1, new ItemStack(Items.COBBLESTONE));
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Manufactio.SEISMIC_READER.get()));
        p.gameMode.useItem(p, h.getLevel(), p.getMainHandItem(), InteractionHand.MAIN_HAND);
        p.containerMenu.clicked(29, 0, ClickType.QUICK_MOVE, p); // Schnellleiste 1 -> Erzfeld
        p.containerMenu.broadcastChanges(); // wie in jedem Tick
        var g = Minecraft.getInstance().renderScreenStandIn(0, 0);
        g.writePng(Path.of("seismic_reader.png"));
        // Kartenmitte (7,7) bei (320, 142) weiß, der Chunk links davon nicht.
        h.assertTrue(((SeismicReaderMenu) p.containerMenu).amount(7, 7) == 1000 && g.image().getRGB(320, 142) == -1
                && g.image().getRGB(316, 142) != -1, "Karte nicht gezeichnet");
        p.closeContainer();
        Deposits.deposits = Deposits.loaded;
        // Closing the menu must put the single cobblestone back into the inventory.
        h.assertTrue(p.getInventory().countItem(Items.COBBLESTONE) == 1, "Erz nicht zurück");
        h.succeed();
    }

    /** Filter, Bohrkopf und Scanner zeigen ihre Tooltips; der Scanner zeigt seine Energie als Balken. */
    @GameTest(template = "empty")
    public static void tooltipsAndScannerEnergyBar(GameTestHelper h) {
        ItemStack scanner = new ItemStack(Manufactio.ORE_SCANNER.get());
        scanner.getCapability(Capabilities.EnergyStorage.ITEM).receiveEnergy(5000, false);
        // The assertion expects a half-charged scanner (5000 of 10000 FE) to show a bar 7 pixels
        // wide, in the colour 0xC03030.
        h.assertTrue(scanner.isBarVisible() && scanner.getBarWidth() == 7 && scanner.getBarColor() == 0xC03030, "Balken");
        var p = h.makeMockPlayer(GameType.SURVIVAL);
        String tips = java.util.stream.Stream.of(scanner, new ItemStack(Manufactio.DRILL_HEADS.getFirst().get()),
                        new ItemStack(BuiltInRegistries.ITEM.get(Manufactio.id("filtercarbon1"))),
                        new ItemStack(BuiltInRegistries.ITEM.get(Manufactio.id("filtercarbon2x"))))
                .flatMap(s -> s.getTooltipLines(Item.TooltipContext.EMPTY, p, TooltipFlag.NORMAL).stream())
                .map(Component::getString).toList().toString();
        // One list of tooltip lines is collected from all four items, so each expected text only
        // has to appear somewhere in it.
        h.assertTrue(tips.contains("Energy: 5000 / 10000 FE") && tips.contains("Speed 0.5, tier 1")
                && tips.contains("Absorbs carbon: 0 / 8, Single use") && tips.contains("Used up"), tips);
        h.succeed();
    }
}
