// Stand-in for Mouse Tweaks (another mod): decides which slots of a container screen its tweaks skip.
package yalter.mousetweaks.handlers;

import net.minecraft.world.inventory.Slot;

public class GuiContainerHandler {
	/** A slot that takes nothing in (a result slot) is ignored. */
	public boolean isIgnored(Slot slot) { return !slot.mayPlace(slot.getItem()); }
}
