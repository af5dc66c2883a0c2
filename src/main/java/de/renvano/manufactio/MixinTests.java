/*
 * Game tests for behaviour the mod sets in two other mods' classes. The first checks that every
 * stream the ComponentManager hands out is sequential after one entry is added. The second checks
 * that Mouse Tweaks' GuiContainerHandler ignores WorktableSlot, still handles a plain slot, and
 * still ignores a slot that refuses all items.
 */
package de.renvano.manufactio;

import es.degrassi.mmreborn.common.manager.ComponentManager;
import java.util.stream.Stream;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;
import yalter.mousetweaks.handlers.GuiContainerHandler;

@GameTestHolder("manufactio")
@PrefixGameTestTemplate(false)
public class MixinTests {
    /**
     * Has no overrides, so only its type sets it apart from the plain Slot tested beside it.
     */
    static class WorktableSlot extends Slot {
        WorktableSlot() { super(new SimpleContainer(1), 0, 0, 0); }
    }

    @GameTest(template = "empty")
    public static void componentStreamsRunSerially(GameTestHelper h) {
        ComponentManager m = new ComponentManager();
        m.add("a");
        // queued is checked on its own; the loop covers the other four accessors.
        h.assertTrue(!m.queued.get().isParallel(), "Collection-Stream parallel");
        for (Stream<?> s : new Stream<?>[]{m.update(), m.ofKind.apply(String.class), m.allKinds.get(), m.sorted.get()})
            h.assertTrue(!s.isParallel(), "List/Set-Stream parallel");
        h.succeed();
    }

    @GameTest(template = "empty")
    public static void mouseTweaksIgnoresWorktableSlot(GameTestHelper h) {
        var mt = new GuiContainerHandler();
        // Refuses every item; the handler must keep ignoring it, so ignoring WorktableSlot does
        // not change the verdict on other slots.
        Slot output = new Slot(new SimpleContainer(1), 0, 0, 0) {
            @Override public boolean mayPlace(ItemStack stack) { return false; }
        };
        h.assertTrue(mt.isIgnored(new WorktableSlot()), "WorktableSlot nicht ignoriert");
        h.assertTrue(!mt.isIgnored(new Slot(new SimpleContainer(1), 0, 0, 0)) && mt.isIgnored(output), "andere Slots geändert");
        h.succeed();
    }
}
