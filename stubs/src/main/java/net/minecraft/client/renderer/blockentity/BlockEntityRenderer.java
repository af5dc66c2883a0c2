// Stand-in for Minecraft 1.21.1 (host): draws one kind of block entity.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.client.extensions.IBlockEntityRendererExtension;

/**
 * Unlike the game's interface, has no view-distance or off-screen defaults.
 */
public interface BlockEntityRenderer<T extends BlockEntity> extends IBlockEntityRendererExtension<T> {
	void render(T blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight,
			int packedOverlay);
}
