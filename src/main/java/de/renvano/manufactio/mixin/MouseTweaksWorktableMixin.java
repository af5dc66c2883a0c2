package de.renvano.manufactio.mixin;

import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes Mouse Tweaks' {@code GuiContainerHandler.isIgnored} report slots whose
 * class is named {@code WorktableSlot} as ignored. The slot is matched by its
 * simple class name. Pseudo-mixin with require=0, so nothing fails when Mouse
 * Tweaks is absent or the method is missing.
 */
@Pseudo
@Mixin(targets = "yalter.mousetweaks.handlers.GuiContainerHandler", remap = false)
public class MouseTweaksWorktableMixin {

    @Inject(method = "isIgnored", at = @At("HEAD"), cancellable = true, require = 0, remap = false)
    private void manufactio$ignoreWorktableResult(Slot slot, CallbackInfoReturnable<Boolean> cir) {
        // Matched by simple name only, so a class named WorktableSlot in any package counts, and
        // renaming it silently ends the match. All other slots fall through to Mouse Tweaks' own
        // check.
        if (slot.getClass().getSimpleName().equals("WorktableSlot")) {
            cir.setReturnValue(true);
        }
    }
}
