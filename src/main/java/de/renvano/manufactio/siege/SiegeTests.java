package de.renvano.manufactio.siege;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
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
            helper.succeed();
        });
    }
}
