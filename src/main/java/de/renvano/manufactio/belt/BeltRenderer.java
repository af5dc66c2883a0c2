/*
 * Registered on the client mod bus for the belt entity type, this renderer draws each carried
 * stack between its last two positions using the frame's partial tick. Each item is offset from
 * the block centre along the facing and raised just above the belt or the taller block. It is then
 * laid flat, scaled down and rendered with a seed that starts from the block position and counts
 * up per item.
 */
package de.renvano.manufactio.belt;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import de.renvano.manufactio.Manufactio;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/** Draws carried items at their interpolated position along the belt. */
@EventBusSubscriber(modid = "manufactio", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class BeltRenderer implements BlockEntityRenderer<BeltBlockEntity> {

    public BeltRenderer(BlockEntityRendererProvider.Context ctx) {}

    @SubscribeEvent
    static void register(EntityRenderersEvent.RegisterRenderers e) {
        e.registerBlockEntityRenderer(Manufactio.BELT_BE.get(), BeltRenderer::new);
    }

    @Override
    public void render(BeltBlockEntity be, float partial, PoseStack pose,
                       MultiBufferSource buf, int light, int overlay) {
        Direction front = be.facing();
        // The flat tile tops out at 3/16 = 0.1875 and the tall blocks at 0.5, so each height sits
        // slightly above its surface.
        float y = be.block().kind == BeltBlock.Kind.BELT ? 0.22f : 0.56f; // just above the tile
        // Casting keeps the low 32 bits of the packed position, giving each block a seed that
        // stays the same from frame to frame.
        int seed = (int) be.getBlockPos().asLong(); // seed derived from the block position
        for (BeltBlockEntity.Entry e : be.items) {
            // With prevPos 0.9, pos 1.0 and partial 0.5, p is 0.95 - 0.5 = 0.45, so on a
            // north-facing belt (step z = -1) the item is drawn at z = 0.05.
            float p = Mth.lerp(partial, e.prevPos, e.pos) - 0.5f; // 0 = belt center
            pose.pushPose();
            pose.translate(0.5 + front.getStepX() * p, y, 0.5 + front.getStepZ() * p);
            pose.mulPose(Axis.XP.rotationDegrees(90f)); // lay the item flat on the belt
            pose.scale(0.45f, 0.45f, 0.45f);
            Minecraft.getInstance().getItemRenderer().renderStatic(
                    e.stack, ItemDisplayContext.FIXED, light, overlay, pose, buf, be.getLevel(), seed++);
            pose.popPose();
        }
    }
}
