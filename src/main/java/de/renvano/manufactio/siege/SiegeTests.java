package de.renvano.manufactio.siege;

import de.renvano.manufactio.attack.AttackTests;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/** Game tests for the siege digging behaviour. */
@GameTestHolder("manufactio")
@PrefixGameTestTemplate(false)
public class SiegeTests {
    /**
     * Stone block with a two-high corridor along z=3, blocked by two dirt
     * blocks at x=5; the villager waits behind them. The tool is set
     * explicitly so the test does not depend on TOOL_CHANCE.
     */
    static Mob tunnel(GameTestHelper h, boolean tool) {
        for (int x = 0; x < 12; x++)
            for (int z = 0; z < 7; z++)
                h.setBlock(new BlockPos(x, 0, z), Blocks.STONE);
        // Stone fills y 1 to 3 except z=3 at y 1 and 2, leaving a two-high corridor under a stone
        // roof.
        for (int x = 0; x < 12; x++)
            for (int y = 1; y <= 3; y++)
                for (int z = 0; z < 7; z++)
                    if (z != 3 || y == 3) h.setBlock(new BlockPos(x, y, z), Blocks.STONE);
        // The two dirt blocks close the corridor completely.
        h.setBlock(new BlockPos(5, 1, 3), Blocks.DIRT);
        h.setBlock(new BlockPos(5, 2, 3), Blocks.DIRT);
        // Depends on the zombie type being in the siege_diggers tag; DigGoal is only added then.
        Mob zombie = (Mob) h.spawn(EntityType.ZOMBIE, new BlockPos(2, 1, 3));
        // An empty stack also clears a tool rolled on join.
        zombie.setItemSlot(EquipmentSlot.MAINHAND, tool ? new ItemStack(Items.STONE_PICKAXE) : ItemStack.EMPTY);
        Mob victim = (Mob) h.spawn(EntityType.VILLAGER, new BlockPos(9, 1, 3));
        // The villager stays in place behind the dirt.
        victim.setNoAi(true);
        // Setting the target directly skips waiting for target selection.
        zombie.setTarget(victim);
        return zombie;
    }

    @GameTest(template = "large", batch = "siege_dig", timeoutTicks = 600)
    public static void zombieWithToolDigsThroughDirt(GameTestHelper helper) {
        tunnel(helper, true);
        helper.succeedWhen(() -> {
            // Both blocks must be gone; for a level target DigGoal breaks head height first.
            helper.assertBlockPresent(Blocks.AIR, new BlockPos(5, 1, 3));
            helper.assertBlockPresent(Blocks.AIR, new BlockPos(5, 2, 3));
        });
    }

    /** Without a tool the zombie leaves the dirt in place. */
    @GameTest(template = "large", batch = "siege_nodig", timeoutTicks = 400)
    public static void zombieWithoutToolDoesNotDig(GameTestHelper helper) {
        tunnel(helper, false);
        // 380 ticks stays under the 400 tick timeout and far exceeds the 60 stuck ticks DigGoal
        // needs.
        helper.runAfterDelay(380, () -> {
            helper.assertBlockPresent(Blocks.DIRT, new BlockPos(5, 1, 3));
            helper.assertBlockPresent(Blocks.DIRT, new BlockPos(5, 2, 3));
            helper.succeed();
        });
    }

    /** Behind a wall, a hostile never takes a survival player beyond XRAY (32) blocks, but takes one within. */
    @GameTest(template = "large", batch = "siege_xray", timeoutTicks = 300)
    public static void hostilesTargetPlayersBehindWallsWithinXray(GameTestHelper helper) {
        for (int y = 0; y < 4; y++)
            for (int z = 0; z < 7; z++)
                helper.setBlock(new BlockPos(4, y, z), Blocks.STONE);
        Mob zombie = helper.spawn(EntityType.ZOMBIE, new BlockPos(2, 0, 3));
        Player far = AttackTests.player(helper, new BlockPos(36, 0, 3));
        Player[] near = {null};
        helper.runAfterDelay(100, () -> {
            helper.assertTrue(zombie.getTarget() == null, "Player " + Siege.XRAY + "+ blocks away targeted");
            near[0] = AttackTests.player(helper, new BlockPos(8, 0, 3));
        });
        helper.succeedWhen(() -> {
            helper.assertTrue(near[0] != null && zombie.getTarget() == near[0], "Player behind the wall not targeted");
            far.discard();
            near[0].discard();
        });
    }

    /** Every hostile gets FOLLOW_RANGE 64; of 100 zombies some, not most, get a tool (15% each). */
    @GameTest(template = "large", batch = "siege_join")
    public static void hostilesGetAwarenessAndSometimesTools(GameTestHelper helper) {
        int armed = 0;
        for (int i = 0; i < 100; i++) {
            Mob zombie = helper.spawn(EntityType.ZOMBIE, new BlockPos(i % 12, 0, 3));
            helper.assertTrue(zombie.getAttribute(Attributes.FOLLOW_RANGE).getValue() == 64, "Awareness not raised");
            if (!zombie.getMainHandItem().isEmpty()) armed++;
            zombie.discard();
        }
        helper.assertTrue(armed > 0 && armed < 40, armed + " of 100 zombies armed");
        helper.succeed();
    }

    /** Glass within reach of eight idle zombies; each check starts griefing with chance 1/200. */
    static void griefers(GameTestHelper h) {
        h.setBlock(new BlockPos(3, 0, 2), Blocks.GLASS);
        for (int i = 0; i < 8; i++) h.spawn(EntityType.ZOMBIE, new BlockPos(i, 0, 0));
    }

    /** A skeleton (siege_builders) under a target floating 4 blocks up; no AI keeps it there. */
    static void pillar(GameTestHelper h, EntityType<? extends Mob> type) {
        Mob target = h.spawn(type, new BlockPos(0, 4, 6));
        target.setNoAi(true);
        h.spawn(EntityType.SKELETON, new BlockPos(0, 0, 6)).setTarget(target);
    }

    /** A spider bites a villager; the seed makes the first roll 0.011, under WEB_CHANCE. */
    static Mob bite(GameTestHelper h) {
        Mob spider = h.spawn(EntityType.SPIDER, new BlockPos(6, 0, 6));
        Mob villager = h.spawn(EntityType.VILLAGER, new BlockPos(7, 0, 6));
        villager.setNoAi(true);
        spider.getRandom().setSeed(32000);
        spider.doHurtTarget(villager);
        return villager;
    }

    /** A creeper swells next to its target (a husk, which zombies ignore) and explodes. */
    static void blast(GameTestHelper h) {
        Mob husk = h.spawn(EntityType.HUSK, new BlockPos(11, 0, 6));
        husk.setNoAi(true);
        h.spawn(EntityType.CREEPER, new BlockPos(10, 0, 6)).setTarget(husk);
    }

    static boolean burning(GameTestHelper h) {
        for (BlockPos p : BlockPos.betweenClosed(new BlockPos(-4, -3, -4), new BlockPos(15, 3, 10)))
            if (h.getBlockState(p).is(Blocks.FIRE)) return true;
        return false;
    }

    @GameTest(template = "large", batch = "siege_grief", timeoutTicks = 1200)
    public static void idleZombiesBreakGlass(GameTestHelper helper) {
        griefers(helper);
        helper.succeedWhen(() -> helper.assertBlockPresent(Blocks.AIR, new BlockPos(3, 0, 2)));
    }

    @GameTest(template = "large", batch = "siege_pillar", timeoutTicks = 300)
    public static void builderPillarsUpToTarget(GameTestHelper helper) {
        pillar(helper, EntityType.VILLAGER);
        helper.succeedWhen(() -> {
            helper.assertBlockPresent(Blocks.COBBLESTONE, new BlockPos(0, 0, 6));
            helper.assertBlockPresent(Blocks.COBBLESTONE, new BlockPos(0, 3, 6));
        });
    }

    @GameTest(template = "large", batch = "siege_web")
    public static void spiderWebsItsVictim(GameTestHelper helper) {
        bite(helper);
        helper.assertBlockPresent(Blocks.COBWEB, new BlockPos(7, 0, 6));
        helper.succeed();
    }

    /** The blast over the ground leaves fire in its crater that still burns 60 ticks later. */
    @GameTest(template = "large", batch = "siege_napalm", timeoutTicks = 200)
    public static void creeperExplosionSetsFire(GameTestHelper helper) {
        blast(helper);
        int[] since = {0}; // ticks since the creeper blew up
        helper.onEachTick(() -> {
            if (since[0] > 0 || helper.getEntities(EntityType.CREEPER).isEmpty()) since[0]++;
        });
        helper.succeedWhen(() -> helper.assertTrue(since[0] > 60 && burning(helper), "No fire 60 ticks after the explosion"));
    }

    /** mobGriefing off: no grief, pillar, web or fire in 300 ticks; the rule is restored first. */
    @GameTest(template = "large", batch = "siege_nogrief", timeoutTicks = 400)
    public static void noBlockChangesWithoutMobGriefing(GameTestHelper helper) {
        GameRules.BooleanValue rule = helper.getLevel().getGameRules().getRule(GameRules.RULE_MOBGRIEFING);
        rule.set(false, helper.getLevel().getServer());
        griefers(helper);
        pillar(helper, EntityType.HUSK);
        bite(helper).discard(); // gone before the zombies pick it as target
        blast(helper);
        // Fire may burn out before the end, so it is watched every tick.
        boolean[] fire = {false};
        helper.onEachTick(() -> fire[0] |= burning(helper));
        helper.runAfterDelay(300, () -> {
            rule.set(true, helper.getLevel().getServer());
            helper.assertBlockPresent(Blocks.GLASS, new BlockPos(3, 0, 2));
            helper.assertBlockPresent(Blocks.AIR, new BlockPos(0, 0, 6));
            helper.assertBlockPresent(Blocks.AIR, new BlockPos(7, 0, 6));
            helper.assertTrue(!fire[0], "Fire without mobGriefing");
            helper.succeed();
        });
    }
}
