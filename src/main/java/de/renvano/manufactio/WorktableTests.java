/*
 * Game tests that place a forestry worktable in the test structure, open its menu for a mock
 * survival player, fill the craft grid and the storage slots, then click the result slot in
 * various ways and check that no items are created or lost. `open` finds the result slot and the
 * grid slots by the simple class names of the menu's slots, and it returns them in a `Table`.
 * `count` sums one item over the carried stack and every slot except the grid and the result.
 * `check` compares the iron found that way against the 18 ingots of the default setup. Each test
 * passes at once when the forestry mod is not loaded.
 */
package de.renvano.manufactio;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("manufactio")
@PrefixGameTestTemplate(false)
public class WorktableTests {

    /**
     * `result` is the menu slot index of the slot whose class is named `WorktableSlot`, or -1 when
     * the menu has no such slot.
     */
    record Table(AbstractContainerMenu menu, Player player, int result) {}

    /**
     * Default setup: nine iron ingots as the recipe, plus two stacks of 9 ingots in the first two
     * storage slots, which makes the 18 ingots that `check` expects.
     */
    static Table open(GameTestHelper h) {
        return open(h,
                new Item[]{Items.IRON_INGOT, Items.IRON_INGOT, Items.IRON_INGOT, Items.IRON_INGOT,
                        Items.IRON_INGOT, Items.IRON_INGOT, Items.IRON_INGOT, Items.IRON_INGOT, Items.IRON_INGOT},
                new ItemStack(Items.IRON_INGOT, 9), new ItemStack(Items.IRON_INGOT, 9));
    }

    /**
     * Öffnet eine Werkbank mit Wunschrezept (null = Slot bleibt leer) und Vorrat
     * in den Plätzen außerhalb des Spielerinventars.
     */
    static Table open(GameTestHelper h, Item[] grid, ItemStack... stock) {
        // The block is placed at the same relative position on every call, so a later `open` in
        // the same test replaces the earlier worktable.
        var pos = new BlockPos(1, 1, 1);
        h.setBlock(pos, BuiltInRegistries.BLOCK
                .get(ResourceLocation.parse("forestry:worktable")));
        // The inventory is cleared so that `count` sees only the stock passed in and whatever the
        // clicks produce.
        Player p = h.makeMockPlayer(GameType.SURVIVAL);
        p.getInventory().clearContent();
        // The block entity is cast to `MenuProvider`, and the menu gets container id 1. The menu
        // is then set as the player's open menu so that later `clicked` calls act on it.
        var menu = ((MenuProvider) h.getBlockEntity(pos)).createMenu(1, p.getInventory(), p);
        p.containerMenu = menu;

        // Slots are walked in menu order. Grid entries are used one per `SlotCraftMatrix` slot in
        // that order, so `grid` needs at least as many entries as the menu has grid slots, or the
        // array index overflows.
        int result = -1;
        int cell = 0;
        int store = 0;
        for (var s : menu.slots) {
            String n = s.getClass().getSimpleName();
            if (n.equals("WorktableSlot")) {
                result = s.index;
            } else if (n.equals("SlotCraftMatrix")) {
                // A grid cell is filled by putting one item on the cursor and left-clicking the
                // cell, so the menu's own click handling sets the recipe. A `null` entry leaves
                // the cell untouched.
                Item g = grid[cell++];
                if (g != null) {
                    menu.setCarried(new ItemStack(g));
                    menu.clicked(s.index, 0, ClickType.PICKUP, p);
                }
            } else if (s.container != p.getInventory() && store < stock.length) {
                // Every other slot outside the player inventory takes the next stock stack until
                // the stock runs out. Copies keep the argument stacks separate from the slots.
                s.set(stock[store++].copy());
            }
        }
        // The cursor is emptied so that leftover grid items are not counted by `count`.
        menu.setCarried(ItemStack.EMPTY);
        menu.broadcastChanges();
        return new Table(menu, p, result);
    }

    /**
     * The carried stack counts too, because an item picked up but not yet placed must not vanish
     * from the total. Grid slots and the result slot are skipped, so only stock and player items
     * count as owned.
     */
    static int count(Table t, Item item) {
        int n = t.menu.getCarried().is(item) ? t.menu.getCarried().getCount() : 0;
        for (var s : t.menu.slots) {
            if (!s.getClass().getSimpleName().equals("SlotCraftMatrix")
                    && s.index != t.result && s.getItem().is(item)) {
                n += s.getItem().getCount();
            }
        }
        return n;
    }

    /** Das Eisen insgesamt (Blöcke zu je 9 Barren) muss weiterhin genau 18 Barren entsprechen. */
    static void check(GameTestHelper h, Table t, String how) {
        // Example: 9 ingots plus 1 block gives 9 + 9 = 18 and passes. 18 ingots plus 1 block gives
        // 27 and fails as a duplication.
        int ingots = count(t, Items.IRON_INGOT);
        int blocks = count(t, Items.IRON_BLOCK);
        h.assertTrue(ingots + 9 * blocks == 18,
                how + ": " + blocks + " Blöcke + " + ingots + " Barren (vorher 18 Barren)");
    }

    @GameTest(template = "large")
    public static void mouseWheelDoesNotDupe(GameTestHelper h) {
        if (!ModList.get().isLoaded("forestry")) { h.succeed(); return; }
        var t = open(h);
        // The test needs a result slot that shows an item; otherwise the clicks below would prove
        // nothing.
        h.assertTrue(t.result >= 0 && !t.menu.slots.get(t.result).getItem().isEmpty(),
                "Worktable zeigt kein Ergebnis");

        // Ziel für das entnommene Ergebnis: ein leerer Spielerplatz.
        int target = t.menu.slots.stream()
                .filter(s -> s.container == t.player.getInventory() && s.getItem().isEmpty())
                .findFirst().orElseThrow().index;

        // Ergebnis aufnehmen, eines davon ins Ziel legen, erneut aufnehmen.
        for (int i = 0; i < 5; i++) {
            t.menu.clicked(t.result, 0, ClickType.PICKUP, t.player);
            t.menu.clicked(target, 1, ClickType.PICKUP, t.player);
            t.menu.clicked(t.result, 0, ClickType.PICKUP, t.player);
            // Changes are broadcast after each round so the result slot is updated before the next
            // round.
            t.menu.broadcastChanges();
        }
        check(h, t, "Mausrad");
        h.succeed();
    }

    @GameTest(template = "large")
    public static void tagRecipeCrafts(GameTestHelper h) {
        // Eight planks around an empty centre. The 16 stock planks are enough for the recipe
        // twice.
        if (!ModList.get().isLoaded("forestry")) { h.succeed(); return; }
        // Kistenrezept aus Eichenbrettern, 16 Bretter im Vorrat.
        var o = Items.OAK_PLANKS;
        var t = open(h,
                new Item[]{o, o, o, o, null, o, o, o, o},
                new ItemStack(o, 16));
        h.assertTrue(!t.menu.slots.get(t.result).getItem().isEmpty(), "kein Ergebnis für die Kiste");
        // `mayPickup` is asserted before the click, so a failure message tells a refused pickup
        // apart from a missing result.
        h.assertTrue(t.menu.slots.get(t.result).mayPickup(t.player), "Kiste nicht entnehmbar, obwohl 16 Bretter im Vorrat");
        t.menu.clicked(t.result, 0, ClickType.PICKUP, t.player);
        h.assertTrue(t.menu.getCarried().is(Items.CHEST), "keine Kiste erhalten: " + t.menu.getCarried());
        // Grid slots are not counted, so the 8 remaining planks are stock: 16 minus the 8 that one
        // craft uses.
        h.assertTrue(count(t, o) == 8, "Bretter danach: " + count(t, o) + " (erwartet 8)");
        h.succeed();
    }

    @GameTest(template = "large")
    public static void clicksDoNotDupe(GameTestHelper h) {
        if (!ModList.get().isLoaded("forestry")) { h.succeed(); return; }
        // A fresh table is opened for each click type so that earlier clicks cannot skew the count
        // for the next type.
        for (ClickType type : new ClickType[]{ClickType.PICKUP, ClickType.QUICK_MOVE,
                ClickType.SWAP, ClickType.PICKUP_ALL}) {
            var t = open(h);
            for (int i = 0; i < 5; i++) {
                // `SWAP` uses button 0, which is the first hotbar slot to swap with. The other
                // types use button 1.
                t.menu.clicked(t.result, type == ClickType.SWAP ? 0 : 1, type, t.player);
                t.menu.broadcastChanges();
            }
            // The click type's name goes into the failure message so it shows which kind of click
            // duplicated items.
            check(h, t, type.name());
        }
        h.succeed();
    }
}
