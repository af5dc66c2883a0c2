/*
 * Hand-held, energy-powered scanner that reports the ore veins in the player's current chunk in
 * chat. Using it on the server spends COST from the stack's ITEM_ENERGY component, except in
 * creative mode. It then lists each vein from Deposits.veins, plays a low bell and starts a
 * cooldown. The advanced flag chooses between exact remaining units and a coarse size word. The
 * tooltip and the item bar both show stored energy against CAPACITY.
 */
package de.renvano.manufactio.mining;

import de.renvano.manufactio.pollution.PollutionContent;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public class ScannerItem extends Item {

    /**
     * Only used as the denominator for the tooltip and the bar; nothing in this class caps stored
     * energy at it.
     */
    public static final int CAPACITY = 10_000;
    /**
     * Energy spent per scan, so a full charge of 10,000 gives 100 scans.
     */
    public static final int COST = 100;
    public static final int COOLDOWN = 99;

    /**
     * When true, each vein is reported as its exact remaining units; when false, as one of the
     * size keys chosen by size().
     */
    final boolean advanced;

    public ScannerItem(boolean advanced, Properties props) {
        super(props);
        this.advanced = advanced;
    }

    /**
     * Builds one chat line from the deposit's item name, the richness as a rounded percentage
     * (0.375 becomes "38% ") and the remaining amount.
     */
    static Component line(Deposits.Vein v) {
        return Component.literal(" • ").append(v.deposit().item().getDescription())
                .append(": ")
                .append(Component.literal(Math.round(v.richness() * 100) + "% ").withStyle(ChatFormatting.YELLOW))
                .append(Component.translatable("message.manufactio.scanner.remaining", v.remaining()));
    }

    /**
     * Buckets the remaining amount in sixths of the deposit maximum: 500 of 1000 gives round(0.5 ×
     * 6) = 3, and a full vein gives 6, which is clamped to 5. A maximum of 0 is treated as 1 so
     * the division never divides by zero. The result picks the translation key scanner.size.0 to
     * scanner.size.5.
     */
    static int size(Deposits.Vein v) {
        return Math.max(0, Math.min(5, Math.round((float) v.remaining() / Math.max(1L, v.deposit().max()) * 6f)));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The client only reports success; the energy charge, the scan and the messages all happen
        // on the server.
        if (!(level instanceof ServerLevel sl)) {
            return InteractionResultHolder.success(stack);
        }
        int energy = stack.getOrDefault(PollutionContent.ITEM_ENERGY, 0);
        // Creative players may scan with too little energy and are not charged below.
        if (energy < COST && !player.getAbilities().instabuild) {
            player.displayClientMessage(Component.translatable("message.manufactio.scanner.no_energy"), true);
            return InteractionResultHolder.fail(stack);
        }
        if (!player.getAbilities().instabuild) {
            stack.set(PollutionContent.ITEM_ENERGY, energy - COST);
        }
        // Only the chunk the player stands in is scanned.
        var veins = Deposits.veins(sl, new ChunkPos(player.blockPosition()));
        // An empty result still costs energy, plays the sound and starts the cooldown.
        if (veins.isEmpty()) {
            player.sendSystemMessage(Component.translatable("message.manufactio.scanner.none"));
        }
        for (var v : veins) {
            player.sendSystemMessage(advanced
                    ? Component.literal(" • ").append(v.deposit().item().getDescription())
                            .append(": ").append(
                                    Component.translatable("message.manufactio.scanner.units", v.remaining())
                                            .withStyle(ChatFormatting.YELLOW))
                    : Component.literal(" • ").append(
                            Component.translatable("message.manufactio.scanner.size." + size(v),
                                    v.deposit().item().getDescription())));
        }
        level.playSound(null, player.blockPosition(), SoundEvents.NOTE_BLOCK_BELL.value(),
                SoundSource.PLAYERS, 1f, 0.1f);
        // Cooldown in ticks, so COOLDOWN 99 is just under five seconds at 20 ticks per second.
        player.getCooldowns().addCooldown(this, COOLDOWN);
        return InteractionResultHolder.success(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.translatable("message.manufactio.energy",
                stack.getOrDefault(PollutionContent.ITEM_ENERGY, 0), CAPACITY).withStyle(ChatFormatting.GRAY));
    }

    @Override
    public boolean isBarVisible(ItemStack stack) {
        return true;
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        // Scales energy to the 13-pixel item bar: 5,000 of 10,000 gives 6.5, which rounds to 7.
        return Math.round(13f * stack.getOrDefault(PollutionContent.ITEM_ENERGY, 0) / CAPACITY);
    }

    @Override
    public int getBarColor(ItemStack stack) {
        return 0xC03030;
    }
}
