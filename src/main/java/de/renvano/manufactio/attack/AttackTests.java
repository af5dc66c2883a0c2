/*
 * GameTests that drive the attack system end to end: pollution makes nests launch waves, tagged
 * attackers walk to and break blocks, waves end when repelled or timed out, and evolution shapes
 * the waves and mobs and is saved. The commands for attack, evolution, pollution, deposits and the
 * dump are checked too. The helpers floor, attackers, player and run build the ground, find tagged
 * mobs, place a mock survival player and run commands with a chosen permission.
 * Pollution.override, Attackers.all, the shared Evolution, AttackWaves.WAVES and the mobGriefing
 * rule are static or server-wide, so tests that touch them set their own batch and put the old
 * value back.
 */
package de.renvano.manufactio.attack;

import de.renvano.manufactio.Manufactio;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import de.renvano.manufactio.mining.Deposits;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.function.ToLongFunction;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("manufactio")
@PrefixGameTestTemplate(false)
public class AttackTests {
    /**
     * Lays a 12 by 7 stone floor at relative y 0, so mobs placed at y 1 stand on ground and can
     * walk from the west edge to the east edge.
     */
    static void floor(GameTestHelper h) {
        for (int x = 0; x < 12; x++)
            for (int z = 0; z < 7; z++)
                h.setBlock(new BlockPos(x, 0, z), Blocks.STONE);
    }

    /**
     * A one-block box at the structure origin, grown by 40 blocks on every side, is searched for
     * mobs that carry a "manufactio_target" tag, which marks them as wave attackers.
     */
    static List<Mob> attackers(GameTestHelper h) {
        return h.getLevel().getEntitiesOfClass(Mob.class,
                new AABB(h.absolutePos(BlockPos.ZERO)).inflate(40),
                m -> m.getPersistentData().contains("manufactio_target"));
    }

    @GameTest(template = "large", batch = "attack_polluted", timeoutTicks = 200)
    public static void pollutedNestLaunchesWave(GameTestHelper h) {
        // Every chunk reads as pollution 1000, so the nest sees the furnace's side as heavily
        // polluted without any real smog blocks.
        Pollution.override = (l, c) -> 1000;
        floor(h);
        h.setBlock(new BlockPos(2, 1, 3), Manufactio.NEST.get());
        h.setBlock(new BlockPos(9, 1, 3), Blocks.FURNACE);
        // succeedWhen retries the block each tick, so the wave only has to appear at some point
        // within 200 ticks.
        h.succeedWhen(() -> {
            List<Mob> a = attackers(h);
            h.assertTrue(!a.isEmpty(), "keine Welle gestartet");
            h.assertTrue(a.stream().allMatch(m -> m.goalSelector.getAvailableGoals().stream()
                    .anyMatch(g -> g.getGoal() instanceof AttackGoal)), "Angriffsziel fehlt");
            // These lines run only after both assertions pass, because a failing assertTrue throws
            // before it reaches them; the discard keeps the attackers from walking on into later
            // tests.
            Pollution.override = null;
            a.forEach(net.minecraft.world.entity.Entity::discard);
        });
    }

    @GameTest(template = "large", batch = "attack_clean", timeoutTicks = 100)
    public static void cleanAirNoAnger(GameTestHelper h) {
        Pollution.override = (l, c) -> 0;
        floor(h);
        h.setBlock(new BlockPos(2, 1, 3), Manufactio.NEST.get());
        // After 80 ticks of zero pollution the nest must still have anger 0 and no tagged
        // attackers may exist nearby.
        h.runAfterDelay(80, () -> {
            NestBlockEntity nest = (NestBlockEntity) h.getBlockEntity(new BlockPos(2, 1, 3));
            h.assertTrue(nest.anger == 0 && attackers(h).isEmpty(), "Wut ohne Verschmutzung: " + nest.anger);
            Pollution.override = null;
            h.succeed();
        });
    }

    @GameTest(template = "large", timeoutTicks = 600)
    public static void attackerWalksToMachineAndDestroysIt(GameTestHelper h) {
        floor(h);
        BlockPos chest = new BlockPos(9, 1, 3);
        h.setBlock(chest, Blocks.CHEST);
        Mob husk = h.spawn(EntityType.HUSK, new BlockPos(1, 1, 3));
        // The tag holds the chest's world position packed by BlockPos.asLong, not its position
        // relative to the structure, so it is passed through absolutePos first.
        husk.getPersistentData().putLong("manufactio_target", h.absolutePos(chest).asLong());
        AttackGoal.attach(husk);
        // The test passes as soon as the chest block is gone, which means the husk reached it and
        // broke it.
        h.succeedWhen(() -> h.assertBlockNotPresent(Blocks.CHEST, chest));
    }

    @GameTest(template = "large", timeoutTicks = 900)
    public static void attackerDigsThroughWall(GameTestHelper h) {
        floor(h);
        BlockPos chest = new BlockPos(9, 1, 3);
        h.setBlock(chest, Blocks.CHEST);
        // The wall at x 5 covers the whole floor width, z 0 to 6, and is three blocks high, so the
        // husk has no way around it and has to break cobblestone to reach the chest at x 9.
        for (int z = 0; z < 7; z++)
            for (int y = 1; y <= 3; y++)
                h.setBlock(new BlockPos(5, y, z), Blocks.COBBLESTONE);
        Mob husk = h.spawn(EntityType.HUSK, new BlockPos(1, 1, 3));
        husk.getPersistentData().putLong("manufactio_target", h.absolutePos(chest).asLong());
        AttackGoal.attach(husk);
        h.succeedWhen(() -> h.assertBlockNotPresent(Blocks.CHEST, chest));
    }

    @GameTest(template = "empty")
    public static void evolutionShapesWaves(GameTestHelper h) {
        // Evolution 0 is the weakest wave and evolution 1 the strongest; both draw from the pool
        // loaded from data, so the expected types depend on the shipped attacker files.
        List<net.minecraft.world.entity.EntityType<?>> early = Attackers.wave(0, h.getLevel().random);
        List<net.minecraft.world.entity.EntityType<?>> late = Attackers.wave(1, h.getLevel().random);
        h.assertTrue(early.size() == 3, "Startwelle sollte 3 Gegner haben, ist " + early.size());
        h.assertTrue(early.stream().allMatch(t -> t == net.minecraft.world.entity.EntityType.ZOMBIE
                || t == net.minecraft.world.entity.EntityType.SPIDER), "zu früh starke Gegner: " + early);
        // Holds the wave's mob count, not a summed cost; with cost-1 attackers the two are the
        // same.
        int lateCost = late.size();
        h.assertTrue(lateCost >= 3 && late.stream().noneMatch(t -> t == net.minecraft.world.entity.EntityType.ZOMBIE),
                "späte Welle unplausibel: " + late);
        // A pool whose weights are all 0 draws nothing.
        List<Attackers.Attacker> all = Attackers.all;
        // The single entry allows evolution 0 to 1 but has weight 0, so wave at 0.5 filters it
        // out, finds an empty pool and returns an empty list; the finally block puts the loaded
        // pool back even if the assertion throws.
        Attackers.all = List.of(new Attackers.Attacker(Manufactio.id("nothing"), 0, 1, 0, 1));
        try {
            h.assertTrue(Attackers.wave(0.5, h.getLevel().random).isEmpty(), "Gewicht 0 gezogen");
        } finally {
            Attackers.all = all;
        }
        h.succeed();
    }

    @GameTest(template = "empty")
    public static void evolutionGrowsTowardsOne(GameTestHelper h) {
        Evolution e = new Evolution();
        // Starting from 0, each add(0.01) closes 1% of the gap to 1, so after 1000 steps the value
        // is 1 - 0.99^1000, about 1 - 0.00004, which is above 0.99 but never past 1.
        for (int i = 0; i < 1000; i++) e.add(0.01);
        h.assertTrue(e.value() > 0.99 && e.value() <= 1.0, "Evolution " + e.value());
        h.succeed();
    }

    /** A survival player standing in the level at pos; the test discards it again. */
    public static ServerPlayer player(GameTestHelper h, BlockPos pos) {
        ServerPlayer p = (ServerPlayer) h.makeMockPlayer(GameType.SURVIVAL);
        // The player stands at the bottom centre of the block, in world coordinates.
        Vec3 at = Vec3.atBottomCenterOf(h.absolutePos(pos));
        p.moveTo(at.x, at.y, at.z);
        // Adding it to the level puts it in the level's player list, which the wave and evolution
        // code looks through.
        h.getLevel().addFreshEntity(p);
        return p;
    }

    /** Runs a command at pos with the permission level; replies and syntax errors go to out (an error returns -1). */
    static int run(GameTestHelper h, BlockPos pos, int perm, List<String> out, String cmd) {
        // Every reply and failure message the command sends arrives here as plain text and is
        // appended to out in order; shouldInformAdmins false keeps replies from being broadcast to
        // operators.
        CommandSource src = new CommandSource() {
            public void sendSystemMessage(Component c) { out.add(c.getString()); }
            public boolean acceptsSuccess() { return true; }
            public boolean acceptsFailure() { return true; }
            public boolean shouldInformAdmins() { return false; }
        };
        MinecraftServer s = h.getLevel().getServer();
        try {
            // The source stands at the block's bottom centre with zero rotation, the given
            // permission level and no entity, so commands that need a player or a higher level are
            // refused.
            return s.getCommands().getDispatcher().execute(cmd, new CommandSourceStack(src, Vec3.atBottomCenterOf(
                    h.absolutePos(pos)), Vec2.ZERO, h.getLevel(), perm, "test", Component.literal("test"), s, null));
        } catch (CommandSyntaxException e) {
            // Brigadier hides nodes whose permission check fails, so a command run with too low a
            // level also ends here as a parse error and returns -1.
            out.add(e.getMessage());
            return -1;
        }
    }

    @GameTest(template = "empty", timeoutTicks = 40)
    public static void nestNearSpawnIsRemoved(GameTestHelper h) {
        // The runner's areas lie 1000 blocks off spawn, so this nest is set beside spawn itself.
        BlockPos near = h.getLevel().getSharedSpawnPos().offset(20, 0, 20);
        // The level is written directly because this position lies outside the test structure;
        // UPDATE_ALL makes the block behave like a normally placed nest.
        h.getLevel().setBlock(near, Manufactio.NEST.get().defaultBlockState(), Block.UPDATE_ALL);
        // The test passes once the nest has removed itself, so nothing is left beside spawn.
        h.succeedWhen(() -> h.assertTrue(h.getLevel().getBlockState(near).isAir(), "Nest am Spawn steht noch"));
    }

    @GameTest(template = "large", batch = "attack_command", timeoutTicks = 60)
    public static void attackCommandLaunchesWaveUntilRepelled(GameTestHelper h) {
        List<String> out = new ArrayList<>();
        // Before any nest exists the command must return 0 and send exactly one line.
        h.assertTrue(run(h, new BlockPos(8, 1, 3), 2, out, "manufactio attack") == 0
                && out.equals(List.of("No nest nearby")), "ohne Nest: " + out);
        floor(h);
        h.setBlock(new BlockPos(1, 1, 3), Manufactio.NEST.get());
        // The smog makes the furnace's chunk the most polluted one, east of the nest.
        h.setBlock(new BlockPos(9, 1, 3), Blocks.FURNACE);
        h.setBlock(new BlockPos(9, 2, 3), BuiltInRegistries.BLOCK.get(Manufactio.id("carbon_smog")));
        ServerPlayer p = player(h, new BlockPos(8, 1, 5));
        // Run from (8,1,3) near the furnace; the result is the number of attackers spawned and is
        // checked against the count in the player's last chat line.
        int n = run(h, new BlockPos(8, 1, 3), 2, out, "manufactio attack");
        h.assertTrue(n > 0 && p.receivedMessages.getLast().getString().equals(n + " attackers are coming from the west!"),
                n + " " + p.receivedMessages);
        // start appends each new wave, so the last entry is the one this command just began, and
        // its first update already added the nearby player to the bar.
        h.assertTrue(AttackWaves.WAVES.getLast().bar.getPlayers().contains(p), "keine Bossleiste");
        // Killing rather than discarding leaves every attacker not alive, so within 10 ticks the
        // wave's update counts none alive and sends the repelled message.
        attackers(h).forEach(Entity::kill);
        h.succeedWhen(() -> {
            h.assertTrue(p.receivedMessages.getLast().getString().equals("The attack was repelled!"), "nicht abgewehrt");
            p.discard();
        });
    }

    @GameTest(template = "large", batch = "attack_timeout", timeoutTicks = 12100)
    public static void waveTimesOutWhileAttackerLives(GameTestHelper h) {
        floor(h);
        // The husk gets no target tag and no AttackGoal, so it stays alive and idle and only the
        // timeout can end the wave.
        Mob a = h.spawn(EntityType.HUSK, new BlockPos(5, 1, 3));
        long start = h.getLevel().getGameTime();
        AttackWaves.start(h.getLevel(), h.absolutePos(new BlockPos(9, 1, 3)), List.of(a), Component.literal("Testen"));
        // The check needs more than 12000 ticks since start, matching the strict comparison in the
        // wave's update; waves are checked every 10 ticks, so the 12100-tick limit leaves a small
        // margin.
        h.succeedWhen(() -> h.assertTrue(AttackWaves.active() == 0 && a.isAlive()
                && h.getLevel().getGameTime() - start > 12000, "Welle nicht abgelaufen"));
    }

    @GameTest(template = "large", batch = "attack_defend", timeoutTicks = 240)
    public static void nestSpawnsDefenderWhilePlayerNear(GameTestHelper h) {
        floor(h);
        h.setBlock(new BlockPos(2, 1, 3), Manufactio.NEST.get());
        // The player stands 7 blocks from the nest, close enough for it to send out a defender.
        ServerPlayer p = player(h, new BlockPos(9, 1, 3));
        h.succeedWhen(() -> {
            // Exactly one mob tagged "manufactio_defender" must appear within 20 blocks; the
            // player is discarded only once that holds.
            h.assertTrue(h.getLevel().getEntitiesOfClass(Mob.class, new AABB(h.absolutePos(BlockPos.ZERO)).inflate(20),
                    m -> m.getPersistentData().getBoolean("manufactio_defender")).size() == 1, "kein Verteidiger");
            p.discard();
        });
    }

    @GameTest(template = "large", batch = "attack_spread")
    public static void highEvolutionSpreadsNests(GameTestHelper h) {
        Pollution.override = (l, c) -> 1;
        BlockPos abs = h.absolutePos(new BlockPos(5, 1, 3));
        h.setBlock(new BlockPos(5, 1, 3), Manufactio.NEST.get());
        NestBlockEntity nest = h.getBlockEntity(new BlockPos(5, 1, 3));
        // Loads the chunks up to 64 blocks away, where a new nest may land.
        ChunkPos c = new ChunkPos(abs);
        for (int dx = -5; dx <= 5; dx++) for (int dz = -5; dz <= 5; dz++) h.getLevel().getChunk(c.x + dx, c.z + dz);
        // Searches 70 blocks each way across and 6 up and down around the first nest for other
        // nest blocks, leaving the first nest itself out.
        Supplier<List<BlockPos>> others = () -> BlockPos.betweenClosedStream(abs.offset(-70, -6, -70), abs.offset(70, 6, 70))
                .filter(p -> !p.equals(abs) && h.getLevel().getBlockState(p).is(Manufactio.NEST.get()))
                .map(BlockPos::immutable).toList();
        // Thirty expansion attempts at evolution 0.1 must place no new nest, while thirty at
        // evolution 1.0 must place at least one.
        for (int i = 0; i < 30; i++) nest.expand(h.getLevel(), 0.1);
        int low = others.get().size();
        for (int i = 0; i < 30; i++) nest.expand(h.getLevel(), 1.0);
        List<BlockPos> spread = others.get();
        Pollution.override = null;
        // The spread nests are removed before the assertion, so they are gone even if it fails.
        spread.forEach(p -> h.getLevel().removeBlock(p, false));
        h.assertTrue(low == 0 && !spread.isEmpty(), "Ausbreitung: " + low + " / " + spread.size());
        h.succeed();
    }

    @GameTest(template = "large", batch = "attack_evolution")
    public static void nestBrokenByPlayerRaisesEvolution(GameTestHelper h) {
        Evolution evo = Evolution.get(h.getLevel());
        double before = evo.value();
        h.setBlock(new BlockPos(2, 1, 3), Manufactio.NEST.get());
        ServerPlayer p = (ServerPlayer) h.makeMockPlayer(GameType.SURVIVAL);
        // The mock player breaks the nest through its survival game mode, so the game's normal
        // player block-break path runs, and that path must raise the shared evolution.
        boolean broken = p.gameMode.destroyBlock(h.absolutePos(new BlockPos(2, 1, 3)));
        double after = evo.value();
        // The shared value is put back before the assertion, so a failure does not leave it
        // raised.
        evo.set(before);
        h.assertTrue(broken && after > before, "Evolution " + before + " -> " + after);
        h.succeed();
    }

    /** After the first chest the husk takes the next one, then gives up; the nest within reach of the retarget is never taken. */
    @GameTest(template = "large", timeoutTicks = 1000)
    public static void attackerRetargetsToNextMachine(GameTestHelper h) {
        floor(h);
        // The second chest lies beyond the reach box of the first and off the husk's way to it; the
        // nest lies beyond both reach boxes.
        BlockPos first = new BlockPos(10, 1, 1), next = new BlockPos(3, 1, 6), nest = new BlockPos(11, 1, 6);
        h.setBlock(first, Blocks.CHEST);
        h.setBlock(next, Blocks.CHEST);
        h.setBlock(nest, Manufactio.NEST.get());
        // The husk starts in the same row as the first chest, at z 1.
        Mob husk = h.spawn(EntityType.HUSK, new BlockPos(1, 1, 1));
        husk.getPersistentData().putLong("manufactio_target", h.absolutePos(first).asLong());
        AttackGoal.attach(husk);
        h.succeedWhen(() -> {
            h.assertBlockNotPresent(Blocks.CHEST, first);
            h.assertBlockNotPresent(Blocks.CHEST, next);
            // After the second chest the husk must have dropped its target tag instead of going
            // for the nest.
            h.assertTrue(!husk.getPersistentData().contains("manufactio_target"), "Ziel nicht aufgegeben");
            h.assertBlockPresent(Manufactio.NEST.get(), nest);
        });
    }

    @GameTest(template = "large", batch = "attack_nogrief", timeoutTicks = 300)
    public static void noMobGriefingStopsBreaking(GameTestHelper h) {
        floor(h);
        BlockPos chest = new BlockPos(5, 1, 3);
        h.setBlock(chest, Blocks.CHEST);
        GameRules.BooleanValue rule = h.getLevel().getGameRules().getRule(GameRules.RULE_MOBGRIEFING);
        // mobGriefing is a server-wide rule, which is why this test runs in its own batch.
        rule.set(false, h.getLevel().getServer());
        Mob husk = h.spawn(EntityType.HUSK, new BlockPos(3, 1, 3));
        husk.getPersistentData().putLong("manufactio_target", h.absolutePos(chest).asLong());
        AttackGoal.attach(husk);
        // Chewing a chest takes 75 ticks; after 120 it must still stand, then griefing is allowed again.
        h.runAfterDelay(120, () -> {
            rule.set(true, h.getLevel().getServer());
            h.assertBlockPresent(Blocks.CHEST, chest);
        });
        h.succeedWhen(() -> {
            // Checking the rule first keeps a chest broken while griefing was still off from
            // counting as success; in that case the delayed assertion at tick 120 fails the test.
            h.assertTrue(h.getLevel().getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING), "noch aus");
            h.assertBlockNotPresent(Blocks.CHEST, chest);
        });
    }

    @GameTest(template = "large")
    public static void evolvedVariantsAreNamedAndFaster(GameTestHelper h) {
        Mob plain = h.spawn(EntityType.ZOMBIE, new BlockPos(2, 1, 2));
        Mob variant = h.spawn(EntityType.ZOMBIE, new BlockPos(4, 1, 2));
        // At evolution 0 no tier can be chosen and every bonus amount is 0, so the plain zombie
        // gets no modifiers and no name.
        AttackWaves.evolve(plain, 0, h.getLevel().random);
        // With this seed the roll at evolution 1 lands on a variant tier.
        AttackWaves.evolve(variant, 1, RandomSource.create(1));
        h.assertTrue(plain.getCustomName() == null && variant.getCustomName() != null
                && variant.getCustomName().getString().endsWith(" " + EntityType.ZOMBIE.getDescription().getString()),
                "Name " + variant.getCustomName());
        h.assertTrue(variant.getAttributeValue(Attributes.MOVEMENT_SPEED)
                > plain.getAttributeValue(Attributes.MOVEMENT_SPEED), "nicht schneller");
        h.succeed();
    }

    @GameTest(template = "large", batch = "attack_evolution_time", timeoutTicks = 2500)
    public static void evolutionGrowsWithPollutionWhilePlayersOnline(GameTestHelper h) {
        Pollution.override = (l, c) -> 1000;
        Evolution evo = Evolution.get(h.getLevel());
        double before = evo.value();
        // The first 1200-tick step passes without a player, then one joins.
        h.runAfterDelay(1200 - h.getLevel().getGameTime() % 1200, () -> {
            h.assertTrue(evo.value() == before, "ohne Spieler gewachsen");
            player(h, new BlockPos(5, 1, 3));
        });
        h.succeedWhen(() -> {
            // 25 chunks at 1000 give 0.0002 + 25000 * 0.0000004 = 0.0102 of the gap to 1.
            h.assertTrue(evo.value() > before + 0.01 * (1 - before), "Evolution " + evo.value());
            Pollution.override = null;
            evo.set(before);
            // All players in the level are discarded, which removes the one added above.
            h.getLevel().players().forEach(Entity::discard);
        });
    }

    @GameTest(template = "empty")
    public static void evolutionIsSaved(GameTestHelper h) {
        Evolution e = new Evolution();
        e.set(0.42);
        var reg = h.getLevel().registryAccess();
        // The value is written as an NBT double and read back, so 0.42 comes back exactly equal.
        h.assertTrue(e.isDirty() && Evolution.load(e.save(new CompoundTag(), reg), reg).value() == 0.42, "nicht gespeichert");
        h.succeed();
    }

    @GameTest(template = "empty", batch = "attack_evolution")
    public static void evolutionCommandShowsAndSets(GameTestHelper h) {
        Evolution evo = Evolution.get(h.getLevel());
        double before = evo.value();
        List<String> out = new ArrayList<>();
        run(h, BlockPos.ZERO, 2, out, "manufactio evolution set 0.347");
        // Permission 0 may read the value; for 0.347 the command is expected to return 34.
        int shown = run(h, BlockPos.ZERO, 0, out, "manufactio evolution");
        // Out of range and permission 0 are refused and leave the value alone.
        run(h, BlockPos.ZERO, 2, out, "manufactio evolution set 1.5");
        run(h, BlockPos.ZERO, 0, out, "manufactio evolution set 0.9");
        double after = evo.value();
        evo.set(before);
        // The set command sends no reply of its own, so out holds the query's line and the two
        // refusals, three entries in all.
        h.assertTrue(shown == 34 && after == 0.347 && out.size() == 3 && out.get(0).startsWith("Evolution: 34"),
                shown + " " + after + " " + out);
        h.succeed();
    }

    @GameTest(template = "large")
    public static void pollutionCommandShowsChunkAndAround(GameTestHelper h) {
        Block smog = BuiltInRegistries.BLOCK.get(Manufactio.id("carbon_smog"));
        // Three cells in the caller's chunk, one in the chunk east of it.
        for (int x = 1; x <= 3; x++) h.setBlock(new BlockPos(x, 2, 3), smog);
        // x 10 lies in the next chunk east of x 1 to 3, so "around" counts 3 + 1 = 4 while "here"
        // counts 3.
        h.setBlock(new BlockPos(10, 2, 3), smog);
        List<String> out = new ArrayList<>();
        int here = run(h, new BlockPos(2, 1, 3), 0, out, "manufactio pollution");
        // The same chunk coordinates in the nether hold no smog.
        int nether = Pollution.measure(h.getLevel().getServer().getLevel(Level.NETHER), new ChunkPos(h.absolutePos(new BlockPos(2, 1, 3))));
        h.assertTrue(here == 3 && nether == 0 && out.equals(List.of("Pollution: 3 here, 4 around")), here + " " + nether + " " + out);
        h.succeed();
    }

    @GameTest(template = "empty")
    public static void depositAddCommandAddsStock(GameTestHelper h) {
        ChunkPos c = new ChunkPos(h.absolutePos(BlockPos.ZERO));
        // Sums the remaining stock of every solid and fluid vein in this chunk whose id matches,
        // so the check does not depend on how many veins the chunk already had.
        ToLongFunction<String> stock = id -> Stream.concat(Deposits.veins(h.getLevel(), c).stream(),
                Deposits.fluidVeins(h.getLevel(), c).stream())
                .filter(v -> v.id().equals(Manufactio.id(id))).mapToLong(Deposits.Vein::remaining).sum();
        long iron = stock.applyAsLong("iron"), water = stock.applyAsLong("water");
        List<String> out = new ArrayList<>();
        run(h, BlockPos.ZERO, 2, out, "manufactio deposit add manufactio:iron 500");
        run(h, BlockPos.ZERO, 2, out, "manufactio deposit add manufactio:water 1000");
        // An unknown deposit id is refused with a message and a result of 0, not with a parse
        // error.
        int unknown = run(h, BlockPos.ZERO, 2, out, "manufactio deposit add manufactio:gold 5");
        h.assertTrue(stock.applyAsLong("iron") == iron + 500 && stock.applyAsLong("water") == water + 1000,
                "Vorrat nicht erhöht");
        h.assertTrue(unknown == 0 && out.equals(List.of(
                "Added 500 of " + Items.RAW_IRON.getDescription().getString() + " to this chunk",
                "Added 1000 of " + Fluids.WATER.getFluidType().getDescription().getString() + " to this chunk",
                "Unbekanntes Erzfeld: manufactio:gold")), "Antworten " + out);
        h.succeed();
    }

    @GameTest(template = "empty")
    public static void dumpCommandWritesJsonFiles(GameTestHelper h) throws IOException {
        // The server directory is the run directory.
        Path dump = Path.of("manufactio_dump.json"), recipes = Path.of("manufactio_recipes.json");
        // Old files are deleted first so that files left by an earlier run cannot make the checks
        // pass.
        Files.deleteIfExists(dump);
        Files.deleteIfExists(recipes);
        List<String> out = new ArrayList<>();
        // Dump needs permission level 4: at level 2 the command cannot be parsed, returns -1 and
        // writes no file.
        h.assertTrue(run(h, BlockPos.ZERO, 2, out, "manufactio dump") == -1 && !Files.exists(dump), "Dump mit Stufe 2");
        h.assertTrue(run(h, BlockPos.ZERO, 4, out, "manufactio dump") == 1, "Dump fehlgeschlagen");
        String d = Files.readString(dump), r = Files.readString(recipes);
        // Both files are deleted before the content check, so they do not stay behind if it fails.
        Files.delete(dump);
        Files.delete(recipes);
        h.assertTrue(d.contains("\"manufactio:nest\"") && r.contains("\"manufactio:blocks/carbon_smog\""), "Inhalt fehlt");
        h.succeed();
    }
}
