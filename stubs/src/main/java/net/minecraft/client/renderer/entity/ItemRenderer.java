// Stand-in for Minecraft 1.21.1 (host): draws item stacks; here it records them on a recording buffer.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RecordingBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemRenderer {
	private final ItemColors itemColors;

	public ItemRenderer(ItemColors itemColors) { // stand-in ctor
		this.itemColors = itemColors;
	}

	/** Records the stack with the tint of its layer 0 as the colour. */
	public void renderStatic(ItemStack stack, ItemDisplayContext displayContext, int combinedLight, int combinedOverlay,
			PoseStack poseStack, MultiBufferSource bufferSource, Level level, int seed) {
		if (stack.isEmpty() || !(bufferSource instanceof RecordingBufferSource rec)) return;
		int c = itemColors.getColor(stack, 0);
		rec.record(stack.copy(), null, poseStack.last().pose(), (c >> 16 & 255) / 255f, (c >> 8 & 255) / 255f,
				(c & 255) / 255f, combinedLight, combinedOverlay);
	}
}
