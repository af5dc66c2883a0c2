/*
 * Replaces every parallelStream() call in the listed ComponentManager classes with a plain
 * stream() on the same collection, so those pipelines run on the calling thread. Because of method
 * = "*", each redirect applies to all methods of every target.
 */
package de.renvano.manufactio.mixin;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Makes MMReborn's ComponentManager and its anonymous inner classes run their
 * {@code parallelStream()} calls as ordinary serial streams. Redirects use
 * {@code require = 0}, so targets without such calls are simply skipped.
 */
@Pseudo
@Mixin(targets = {
        "es.degrassi.mmreborn.common.manager.ComponentManager",
        "es.degrassi.mmreborn.common.manager.ComponentManager$1",
        "es.degrassi.mmreborn.common.manager.ComponentManager$3",
        "es.degrassi.mmreborn.common.manager.ComponentManager$4",
        "es.degrassi.mmreborn.common.manager.ComponentManager$5"
}, remap = false)
public class MmrComponentManagerMixin {

    // Three redirects are needed because a call site's bytecode names the declared receiver type.
    // A call compiled against List matches only the List target, not the Collection one.
    @Redirect(method = "*", require = 0, remap = false,
            at = @At(value = "INVOKE",
                    target = "Ljava/util/List;parallelStream()Ljava/util/stream/Stream;"))
    private Stream<?> manufactio$serialList(List<?> list) {
        return list.stream();
    }

    @Redirect(method = "*", require = 0, remap = false,
            at = @At(value = "INVOKE",
                    target = "Ljava/util/Set;parallelStream()Ljava/util/stream/Stream;"))
    private Stream<?> manufactio$serialSet(Set<?> set) {
        return set.stream();
    }

    @Redirect(method = "*", require = 0, remap = false,
            at = @At(value = "INVOKE",
                    target = "Ljava/util/Collection;parallelStream()Ljava/util/stream/Stream;"))
    private Stream<?> manufactio$serialCollection(Collection<?> c) {
        // Each handler receives the original receiver and returns its sequential stream, so the
        // rest of the pipeline is unchanged except that it runs serially.
        return c.stream();
    }
}
