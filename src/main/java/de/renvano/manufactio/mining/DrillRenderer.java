/*
 * Client renderer for the drill block entity: mod-bus events register four standalone models and
 * bind this renderer to the drill block entity type. Each frame only the core of a formed drill
 * draws anything: first the stand model for its variant, then, if the head slot holds a drill
 * head, the matching head model tinted with the head's color. The head spins only while the block
 * state is LIT.
 */
package de.renvano.manufactio.mining;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import de.renvano.manufactio.Manufactio;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;

/**
 * Assembled drill: stand-model shell around a rotating, color-tinted head model
 * (one mesh, colored by head material). Empty head slot = bare stand.
 */
@EventBusSubscriber(modid = "manufactio", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class DrillRenderer implements BlockEntityRenderer<DrillBlockEntity> {

    /**
     * Standalone models are baked only because registerModels registers them; getModel in render
     * relies on that.
     */
    static final ModelResourceLocation BURNER =
            ModelResourceLocation.standalone(Manufactio.id("block/burner_drill"));
    static final ModelResourceLocation BURNER_HEAD =
            ModelResourceLocation.standalone(Manufactio.id("block/burner_drill_head"));
    static final ModelResourceLocation ELECTRIC =
            ModelResourceLocation.standalone(Manufactio.id("block/drill"));
    static final ModelResourceLocation ELECTRIC_HEAD =
            ModelResourceLocation.standalone(Manufactio.id("block/drill_head"));

    public DrillRenderer(BlockEntityRendererProvider.Context ctx) {
    }

    @SubscribeEvent
    static void registerModels(ModelEvent.RegisterAdditional e) {
        e.register(BURNER);
        e.register(BURNER_HEAD);
        e.register(ELECTRIC);
        e.register(ELECTRIC_HEAD);
    }

    @SubscribeEvent
    static void registerRenderers(EntityRenderersEvent.RegisterRenderers e) {
        e.registerBlockEntityRenderer(Manufactio.DRILL_BE.get(), DrillRenderer::new);
    }

    @Override
    public void render(DrillBlockEntity be, float partialTick, PoseStack pose, MultiBufferSource buf, int light, int overlay) {
        if (!be.isCore() || !be.getBlockState().getValue(DrillBlock.FORMED)) {
            return; // only the core of a formed drill renders
        }
        Minecraft mc = Minecraft.getInstance();
        ModelBlockRenderer renderer = mc.getBlockRenderer().getModelRenderer();

        // Push and pop keep the head's translation and rotation from leaking into later rendering.
        pose.pushPose();
        renderer.renderModel(pose.last(), buf.getBuffer(RenderType.cutout()), null,
                mc.getModelManager().getModel(be.electric ? ELECTRIC : BURNER), 1, 1, 1, light, overlay);
        ItemStack head = be.slots.getStackInSlot(DrillBlockEntity.HEAD);
        if (head.getItem() instanceof DrillHeadItem h) {
            // Rotation pivot: block center for electric, block corner for burner.
            float offset = be.electric ? 0.5f : 1f;
            pose.translate(offset, 0, offset);
            if (be.getBlockState().getValue(DrillBlock.LIT)) {
                // 45 ticks times 8 degrees is one full turn; at game time 100 and partial tick 0.5
                // the angle is (10 + 0.5) * 8 = 84 degrees, and the modulo wraps smoothly from
                // about 360 back to 0.
                pose.mulPose(Axis.YP.rotationDegrees((be.getLevel().getGameTime() % 45 + partialTick) * 8f));
            }
            // Shifting back by half a block centers the model on the pivot: electric nets zero and
            // spins about the block center, burner ends half a block off and spins about the
            // corner.
            pose.translate(-0.5, 0, -0.5);
            renderer.renderModel(pose.last(), buf.getBuffer(RenderType.solid()), null,
                    mc.getModelManager().getModel(be.electric ? ELECTRIC_HEAD : BURNER_HEAD),
                    ((h.color >> 16) & 255) / 255f, ((h.color >> 8) & 255) / 255f, (h.color & 255) / 255f,
                    light, overlay);
        }
        pose.popPose();
    }

    @Override
    public AABB getRenderBoundingBox(DrillBlockEntity be) {
        // The box is enlarged so the stand and head, which reach past the core's own block, are
        // not culled.
        return new AABB(be.getBlockPos()).inflate(be.electric ? 2.5 : 2);
    }
}
