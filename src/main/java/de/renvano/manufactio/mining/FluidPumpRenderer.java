/*
 * Draws a formed pump on the client: one body model above the core block and two pump heads, which
 * swing back and forth while the block's LIT state is on. Two mod-bus handlers register both
 * models as standalone models, so the model manager bakes them, and install this renderer for the
 * pump's block entity type. Only the formed core draws anything, so the structure appears once
 * however many parts it has.
 */
package de.renvano.manufactio.mining;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import de.renvano.manufactio.Manufactio;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.world.phys.AABB;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;

/** Zeichnet die geformte Pumpe am Kern; im Betrieb schwingen die beiden
 *  Pumpenköpfe. */
@EventBusSubscriber(modid = "manufactio", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class FluidPumpRenderer implements BlockEntityRenderer<FluidPumpBlockEntity> {
    /**
     * This location and HEAD must be registered in registerModels, so that getModel in render can
     * find baked models under them.
     */
    static final ModelResourceLocation PUMP = ModelResourceLocation.standalone(
            Manufactio.id("block/fluid_pump"));
    static final ModelResourceLocation HEAD = ModelResourceLocation.standalone(
            Manufactio.id("block/fluid_pump_head"));

    /**
     * The renderer keeps no state. Everything it needs comes from the block entity and the client
     * instance on each call.
     */
    public FluidPumpRenderer(BlockEntityRendererProvider.Context ctx) {}

    @SubscribeEvent
    static void registerModels(ModelEvent.RegisterAdditional e) {
        e.register(PUMP);
        e.register(HEAD);
    }

    @SubscribeEvent
    static void registerRenderers(EntityRenderersEvent.RegisterRenderers e) {
        e.registerBlockEntityRenderer(Manufactio.FLUID_PUMP_BE.get(), FluidPumpRenderer::new);
    }

    @Override
    public void render(FluidPumpBlockEntity be, float partial, PoseStack pose,
                       MultiBufferSource buf, int light, int overlay) {
        // Parts, and a core that is no longer formed, draw nothing. Without this check, every part
        // would draw its own copy of the pump.
        if (!be.isCore() || !be.getBlockState().getValue(FluidPumpBlock.FORMED)) return;
        Minecraft mc = Minecraft.getInstance();
        ModelBlockRenderer renderer = mc.getBlockRenderer().getModelRenderer();
        VertexConsumer vc = buf.getBuffer(RenderType.cutout());
        // Modell einen Block über dem Kern
        pose.pushPose();
        // The extra 0.001 lifts the model's faces just clear of the plane y = 1.
        pose.translate(0, 1.001, 0);
        renderer.renderModel(pose.last(), vc, null,
                mc.getModelManager().getModel(PUMP), 1, 1, 1, light, overlay);
        boolean running = be.getBlockState().getValue(FluidPumpBlock.LIT);
        // t runs from 0 up to 90 game ticks, plus the partial tick, so the animation is smooth
        // between ticks and starts over every 90 ticks (4.5 seconds).
        float t = (be.getLevel().getGameTime() % 90) + partial;
        // Zwei Pumpenköpfe vor und hinter dem Kern; im Betrieb schwingen sie
        // um ±15°, um 90° gegeneinander phasenversetzt
        for (int i = 0; i < 2; i++) {
            pose.pushPose();
            // Both heads sit at x = 0.5 and 9/16 above the body. Along z, one is placed 9/16
            // before the core block and the other 25/16 past its near edge, that is 9/16 beyond
            // the far edge.
            pose.translate(0.5, 1 + (9 / 16f), ((i == 0 ? -9 : 25) / 16f));
            if (running) {
                // t·4 turns 90 ticks into one full sine period. Example: at t = 22.5, head 0 is at
                // sin 90° = 1, so +15°, while head 1 is at sin 180° = 0, so 0°.
                pose.mulPose(Axis.ZP.rotationDegrees(15 * (float) Math.sin(Math.toRadians(t * 4 + i * 90))));
            }
            // Shifting back by half a block puts the model's centre on the pivot, so the rotation
            // above turns the head about its own middle.
            pose.translate(-0.5, -0.5, -0.5);
            renderer.renderModel(pose.last(), vc, null,
                    mc.getModelManager().getModel(HEAD), 1, 1, 1, light, overlay);
            pose.popPose();
        }
        pose.popPose();
    }

    @Override
    public AABB getRenderBoundingBox(FluidPumpBlockEntity be) {
        // Widened by 3 blocks in every direction, so the body above the core and the heads that
        // reach beyond it are not culled when the core block itself is off screen.
        return new AABB(be.getBlockPos()).inflate(3);
    }
}
