package de.renvano.manufactio.attack;

import de.renvano.manufactio.Manufactio;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("manufactio")
@PrefixGameTestTemplate(false)
public class AttackTests {
    /**
     * Lays a 12 by 7 stone floor at y=0 so that placed blocks and spawned mobs have ground to
     * stand on.
     */
    static void floor(GameTestHelper h) {
        for (int x = 0; x < 12; x++)
            for (int z = 0; z < 7; z++)
                h.setBlock(new BlockPos(x, 0, z), Blocks.STONE);
    }

    static List<Mob> attackers(GameTestHelper h) {
        // Counts every Mob carrying the manufactio_target tag within 40 blocks of the structure
        // origin. Tagged mobs from a neighbouring test inside that box are counted too.
        return h.getLevel().getEntitiesOfClass(Mob.class,
                new AABB(h.absolutePos(BlockPos.ZERO)).inflate(40),
                m -> m.getPersistentData().contains("manufactio_target"));
    }

    @GameTest(template = "large", batch = "attack_polluted", timeoutTicks = 200)
    public static void pollutedNestLaunchesWave(GameTestHelper h) {
        // The override is static, so this test runs in its own batch to keep its pollution value
        // away from the clean-air test.
        Pollution.override = (l, c) -> 1000;
        floor(h);
        h.setBlock(new BlockPos(2, 1, 3), Manufactio.NEST.get());
        h.setBlock(new BlockPos(9, 1, 3), Blocks.FURNACE);
        h.succeedWhen(() -> {
            List<Mob> a = attackers(h);
            h.assertTrue(!a.isEmpty(), "keine Welle gestartet");
            h.assertTrue(a.stream().allMatch(m -> m.goalSelector.getAvailableGoals().stream()
                    .anyMatch(g -> g.getGoal() instanceof AttackGoal)), "Angriffsziel fehlt");
            // Resets the override and discards the wave so that later tests do not see these
            // tagged mobs through attackers().
            Pollution.override = null;
            a.forEach(net.minecraft.world.entity.Entity::discard);
        });
    }

    @GameTest(template = "large", batch = "attack_clean", timeoutTicks = 100)
    public static void cleanAirNoAnger(GameTestHelper h) {
        Pollution.override = (l, c) -> 0;
        floor(h);
        h.setBlock(new BlockPos(2, 1, 3), Manufactio.NEST.get());
        // Checks after 80 ticks, which is inside the 100-tick timeout.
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
        // Stores the absolute packed position under the key that attackers() and the attack goal
        // look for.
        husk.getPersistentData().putLong("manufactio_target", h.absolutePos(chest).asLong());
        AttackGoal.attach(husk);
        h.succeedWhen(() -> h.assertBlockNotPresent(Blocks.CHEST, chest));
    }

    @GameTest(template = "large", timeoutTicks = 900)
    public static void attackerDigsThroughWall(GameTestHelper h) {
        floor(h);
        BlockPos chest = new BlockPos(9, 1, 3);
        h.setBlock(chest, Blocks.CHEST);
        // Builds a wall at x=5, full width and three blocks high, between the husk at x=1 and the
        // chest at x=9. The husk can only reach the chest by breaking through it.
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
        List<net.minecraft.world.entity.EntityType<?>> early = Attackers.wave(0, h.getLevel().random);
        List<net.minecraft.world.entity.EntityType<?>> late = Attackers.wave(1, h.getLevel().random);
        h.assertTrue(early.size() == 3, "Startwelle sollte 3 Gegner haben, ist " + early.size());
        h.assertTrue(early.stream().allMatch(t -> t == net.minecraft.world.entity.EntityType.ZOMBIE
                || t == net.minecraft.world.entity.EntityType.SPIDER), "zu früh starke Gegner: " + early);
        // This is an entity count, not the summed budget cost.
        int lateCost = late.size();
        h.assertTrue(lateCost >= 3 && late.stream().noneMatch(t -> t == net.minecraft.world.entity.EntityType.ZOMBIE),
                "späte Welle unplausibel: " + late);
        h.succeed();
    }

    @GameTest(template = "empty")
    public static void evolutionGrowsTowardsOne(GameTestHelper h) {
        Evolution e = new Evolution();
        // Each step closes 1% of the remaining gap, so the value ends at 1 - 0.99^1000, about 1 -
        // 4.3e-5.
        for (int i = 0; i < 1000; i++) e.add(0.01);
        h.assertTrue(e.value() > 0.99 && e.value() <= 1.0, "Evolution " + e.value());
        h.succeed();
    }
}
