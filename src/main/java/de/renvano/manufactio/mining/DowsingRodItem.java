/*
 * Reports on the server how much fluid supply the clicked block's chunk holds, as one of six
 * coarse levels, and costs one durability point per use.
 */
package de.renvano.manufactio.mining;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ChunkPos;

/**
 * Zeigt grob, wie ergiebig der Chunk des angeklickten Blocks an
 * Fluidvorkommen ist.
 */
public class DowsingRodItem extends Item {

    /**
     * Durability is fixed at 800 whatever the passed properties say.
     */
    public DowsingRodItem(Properties props) {
        super(props.durability(800));
    }

    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        // The client, or a use with no player, returns SUCCESS without querying deposits or using
        // durability.
        if (!(ctx.getLevel() instanceof ServerLevel level) || ctx.getPlayer() == null) {
            return InteractionResult.SUCCESS;
        }
        List<Deposits.Vein> veins = Deposits.fluidVeins(level, new ChunkPos(ctx.getClickedPos()));
        if (veins.isEmpty()) {
            ctx.getPlayer().displayClientMessage(
                    Component.translatable("message.manufactio.dowsing.nothing"), true);
        } else {
            // Zufällige Ader wählen und in 6 Stufen grob anzeigen.
            Deposits.Vein v = veins.get(level.random.nextInt(veins.size()));
            // Level = round(remaining / max * 6), clamped to 0..5. For example, 450 of 1000 gives
            // 2.7, so level 3. Bonus supply above max clamps to 5, and max 0 is treated as 1 to
            // avoid dividing by zero.
            int size = Math.max(0, Math.min(5, Math.round(
                    (float) v.remaining() / Math.max(1, v.deposit().max()) * 6)));
            ctx.getPlayer().displayClientMessage(
                    Component.translatable("message.manufactio.dowsing." + size,
                            BuiltInRegistries.FLUID.get(v.deposit().output()).getFluidType().getDescription()),
                    true);
        }
        // Jede Nutzung kostet Haltbarkeit.
        ctx.getItemInHand().hurtAndBreak(1, ctx.getPlayer(), EquipmentSlot.MAINHAND);
        return InteractionResult.SUCCESS;
    }
}
