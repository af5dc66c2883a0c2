/*
 * openMap shows a PollutionMapScreen for a received PollutionMapPayload, and the tooltip handler
 * adds filter lines to item tooltips. Working filters, recognised through
 * PollutantPumpBlockEntity.filterOf, show their fill against capacity. Used-up filter items are
 * recognised only by their registry path.
 */
package de.renvano.manufactio.pollution;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

@EventBusSubscriber(modid = "manufactio", value = Dist.CLIENT)
public final class PollutionClient {

    private PollutionClient() {}

    public static void openMap(PollutionMapPayload p) {
        Minecraft.getInstance().setScreen(new PollutionMapScreen(p));
    }

    @SubscribeEvent
    static void tooltip(ItemTooltipEvent e) {
        var f = PollutantPumpBlockEntity.filterOf(e.getItemStack());
        if (f != null) {
            int fill = e.getItemStack().getOrDefault(PollutionContent.FILTER_FILL.get(), 0);
            // The carbon or sulfur key is chosen by comparing the filter's tag to CARBON by
            // reference. This works because every Filter in FILTERS is built from the same CARBON
            // and SULFUR constants.
            e.getToolTip().add(Component.translatable(
                    f.absorbs() == PollutantPumpBlockEntity.CARBON
                            ? "tooltip.manufactio.filter.carbon" : "tooltip.manufactio.filter.sulfur",
                    fill, f.capacity()).withStyle(ChatFormatting.GRAY));
            // Filters without a used-up form are consumed when full, hence the single-use note.
            if (f.full() == null)
                e.getToolTip().add(Component.translatable("tooltip.manufactio.filter.single_use")
                        .withStyle(ChatFormatting.DARK_GRAY));
        } else if (e.getItemStack().getItem().builtInRegistryHolder().key().location().getPath()
                .matches("filter(carbon|sulf)[0-9]+x"))
            e.getToolTip().add(Component.translatable("tooltip.manufactio.filter.full")
                    .withStyle(ChatFormatting.GOLD));
    }
}
