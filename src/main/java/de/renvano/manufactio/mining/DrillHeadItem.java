/*
 * Drill head items whose material fixes tier, mining speed, durability and tint color. The drill
 * block entity adds speed to its progress on each working tick and passes tier when picking a
 * deposit, while the renderer tints the head model with color.
 */
package de.renvano.manufactio.mining;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * A drill head: inserted into the drill, it sets the tier and the mining speed.
 */
public class DrillHeadItem extends Item {

    /**
     * The constructor takes tier, speed, durability, color, which is not the field order; IRON at
     * speed 0.5 needs 105 working ticks to reach the burner's 52.5 progress.
     */
    public enum Material {
        IRON(1, 0.5F, 251, 0xD8D8D8),
        STEEL(2, 1.0F, 400, 0x959595),
        DIAMOND(8, 2.0F, 1562, 0x33EBCB),
        TITANIUM(8, 3.0F, 400, 0xE7E7E7),
        URANIUM(8, 4.0F, 225, 0x00CF12);

        public final int tier, durability, color;
        public final float speed;

        Material(int tier, float speed, int durability, int color) {
            this.tier = tier;
            this.speed = speed;
            this.durability = durability;
            this.color = color;
        }
    }

    public final int tier;
    public final int color;
    public final float speed;

    public DrillHeadItem(Material m) {
        // Durability becomes the item's maximum damage, which also limits the stack to one item.
        super(new Item.Properties().durability(m.durability));
        tier = m.tier;
        speed = m.speed;
        color = m.color;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext ctx, List<Component> tip, TooltipFlag flag) {
        // The tooltip key receives speed first, then tier.
        tip.add(Component.translatable("tooltip.manufactio.drill_head", speed, tier));
    }
}
