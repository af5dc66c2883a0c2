/*
 * Draws the inserter on the client from standalone models: a turret, a doubled upper arm, joints,
 * a forearm and a hand, all registered by the two event handlers. render() turns the synced phase
 * and phaseStart into a yaw, interpolates the hand height between the blocks at source and target,
 * and solves the elbow position for two equal-length segments. Every part is then placed inside
 * one pose pushed at the block centre. Turret and bars are tinted by tier while joints and hand
 * stay white, and any held stack is drawn at the hand.
 */
package de.renvano.manufactio.inserter;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import de.renvano.manufactio.Manufactio;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;

/**
 * Greifarm-Renderer: Drehturm mit zweigliedrigem Arm, der zwischen Quelle und
 * Ziel schwenkt. Im Greifer erscheint das aufgenommene Objekt.
 */
@EventBusSubscriber(modid = "manufactio", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class InserterRenderer implements BlockEntityRenderer<InserterBlockEntity> {

    /**
     * Standalone model ids; registerModels must register them, or getModel cannot return them.
     */
    static final ModelResourceLocation TURRET = part("inserter_turret");
    static final ModelResourceLocation BAR = part("inserter_bar");
    static final ModelResourceLocation JOINT = part("inserter_joint");
    static final ModelResourceLocation HAND = part("inserter_hand");

    /** Schulterhöhe über der Fußplatte. */
    static final float SHOULDER = 5 / 16f;
    /** Seitlicher Abstand der beiden Oberarm-Streben zur Mitte. */
    static final float STRUT = 2.5f / 16f;

    static ModelResourceLocation part(String name) {
        return ModelResourceLocation.standalone(Manufactio.id("block/" + name));
    }

    /**
     * Keeps nothing from the context; all state comes from the block entity passed to render().
     */
    public InserterRenderer(BlockEntityRendererProvider.Context ctx) {
    }

    @SubscribeEvent
    static void registerModels(ModelEvent.RegisterAdditional e) {
        for (ModelResourceLocation model : new ModelResourceLocation[]{TURRET, BAR, JOINT, HAND}) {
            e.register(model);
        }
    }

    @SubscribeEvent
    static void registerRenderers(EntityRenderersEvent.RegisterRenderers e) {
        e.registerBlockEntityRenderer(Manufactio.INSERTER_BE.get(), InserterRenderer::new);
    }

    /**
     * Stufenfarbe zum Einfärben der Armteile; Kanäle werden durch 160 geteilt
     * und auf 1 gekappt.
     */
    static float[] color(InserterBlock.Tier tier) {
        // The switch expression must cover every tier, so a new tier needs a case here.
        int[] c = switch (tier) {
            case BURNER -> new int[]{110, 80, 55};
            case STANDARD -> new int[]{215, 175, 45};
            case LONG_HANDED -> new int[]{190, 60, 45};
            case FAST -> new int[]{60, 125, 210};
            case FILTER -> new int[]{140, 80, 190};
            case STACK -> new int[]{75, 165, 75};
        };
        // Dividing by 160 and capping brightens the tint: STANDARD's 215, 175, 45 becomes 1, 1 and
        // about 0.28.
        return new float[]{Math.min(1f, c[0] / 160f), Math.min(1f, c[1] / 160f), Math.min(1f, c[2] / 160f)};
    }

    @Override
    public void render(InserterBlockEntity be, float partial, PoseStack pose, MultiBufferSource buf, int light, int overlay) {
        // Drehwinkel aus der Phase: schwenkt von der Quelle (180°) zum Ziel (0°)
        // und zurück, mit Smoothstep geglättet.
        float t = Mth.clamp((be.getLevel().getGameTime() - be.phaseStart + partial) / (be.tier.cycle / 2f), 0f, 1f);
        // t counts ticks since phaseStart, plus the partial tick, against half a cycle; smoothstep
        // then eases both ends, so 0.25 becomes about 0.156 and 0.5 stays 0.5.
        t = t * t * (3f - 2f * t);
        // IDLE and any unknown phase hold the arm at 180°, which is over the source.
        float yaw = switch (be.phase) {
            case InserterBlockEntity.TO_TARGET -> 180f - 180f * t;
            case InserterBlockEntity.RETURN -> 180f * t;
            default -> 180f;
        };

        // Greiferhöhe wird zwischen Quelle und Ziel interpoliert.
        float handY = Mth.lerp(1f - yaw / 180f, top(be, be.source()), top(be, be.target()));

        // Zwei-Glieder-IK per Kosinussatz; die Armlänge wächst mit der Reichweite.
        float up = 0.35f + 0.5f * be.tier.reach;
        // Both segments have the same length, so with the hand at shoulder height and reach 1 (up
        // 0.85, d 1), gamma is acos(1/1.7), about 54°, and the elbow lands at about (0.5, 0.69).
        float low = up;
        float dx = be.tier.reach;
        float dy = handY - SHOULDER;
        // Capping d just under the full arm length keeps the cosine argument valid when the hand
        // is out of reach; the clamp also covers rounding.
        float d = Math.min((float) Math.sqrt(dx * dx + dy * dy), up + low - 0.01f);
        float theta = (float) Math.atan2(dy, dx);
        float gamma = (float) Math.acos(
                Mth.clamp((up * up + d * d - low * low) / (2 * up * d), -1f, 1f));
        // Adding gamma to the direction of the hand bends the elbow upward rather than downward.
        float shoulderAngle = theta + gamma;
        float elbowX = up * Mth.cos(shoulderAngle);
        float elbowY = up * Mth.sin(shoulderAngle);
        float lowerAngle = (float) Math.atan2(dy - elbowY, dx - elbowX);

        Minecraft mc = Minecraft.getInstance();
        // All arm models go into the cutout buffer; the held item gets its buffers through buf.
        VertexConsumer vc = buf.getBuffer(RenderType.cutout());
        float[] col = color(be.tier);

        pose.pushPose();
        // Ursprung auf die Sockelmitte, dann nach Blickrichtung und Schwenkwinkel drehen.
        pose.translate(0.5, 0, 0.5);
        // The facing rotation comes first and the yaw second, so at yaw 180 the arm's local +z
        // points toward the source behind the block.
        pose.mulPose(Axis.YP.rotationDegrees(-be.getBlockState().getValue(InserterBlock.FACING).toYRot()));
        pose.mulPose(Axis.YP.rotationDegrees(yaw));
        // The turret sits 4/16 up; joints and hand receive a null colour and stay untinted.
        part(mc, pose, vc, TURRET, 0, 4 / 16f, 0, col, light, overlay);
        // Oberarm als Doppelstrebe links und rechts der Mitte.
        bar(mc, pose, vc, -STRUT, SHOULDER, 0, shoulderAngle, up, col, light, overlay);
        bar(mc, pose, vc, STRUT, SHOULDER, 0, shoulderAngle, up, col, light, overlay);
        part(mc, pose, vc, JOINT, 0, SHOULDER, 0, null, light, overlay);
        // The elbow lies in the arm's local y/z plane, so elbowX becomes a z offset.
        part(mc, pose, vc, JOINT, 0, SHOULDER + elbowY, elbowX, null, light, overlay);
        bar(mc, pose, vc, 0, SHOULDER + elbowY, elbowX, lowerAngle, low, col, light, overlay);
        // The hand sits at horizontal distance dx, which equals reach, so it is over the source at
        // yaw 180 and over the target at yaw 0.
        part(mc, pose, vc, HAND, 0, handY, dx, null, light, overlay);
        if (!be.held.isEmpty()) {
            pose.pushPose();
            pose.translate(0, handY - 0.5f, dx);
            pose.scale(0.45f, 0.45f, 0.45f);
            // Drawn in ground context at 0.45 scale, with a fixed seed of 0.
            mc.getItemRenderer().renderStatic(be.held, ItemDisplayContext.GROUND, light, overlay, pose, buf, be.getLevel(), 0);
            pose.popPose();
        }
        pose.popPose();
    }

    /** Greiferhöhe über dem Block bei pos, mindestens 0.3. */
    static float top(InserterBlockEntity be, BlockPos pos) {
        VoxelShape shape = be.getLevel().getBlockState(pos).getCollisionShape(be.getLevel(), pos);
        // The hand height is the collision top plus 0.4, so it is 1.4 over a full block and 0.4
        // over empty space.
        return Math.max(0.3f, (shape.isEmpty() ? 0f : (float) shape.max(Direction.Axis.Y)) + 0.4f);
    }

    /** Teil am Punkt (x,y,z), optional eingefärbt. */
    static void part(Minecraft mc, PoseStack pose, VertexConsumer vc, ModelResourceLocation model,
                     float x, float y, float z, float[] col, int light, int overlay) {
        pose.pushPose();
        // Subtracting 0.5 on x and z centres a block-space model on the given point.
        pose.translate(x - 0.5f, y, z - 0.5f);
        render(mc, pose, vc, model, col, light, overlay);
        pose.popPose();
    }

    /** Strebe der Länge len, um den Winkel angle aus der Waagerechten gekippt. */
    static void bar(Minecraft mc, PoseStack pose, VertexConsumer vc, float x, float y, float z,
                    float angle, float len, float[] col, int light, int overlay) {
        pose.pushPose();
        pose.translate(x, y, z);
        // Rotating about X by 90° minus angle tips the model's upright Y axis so it rises at angle
        // toward +z: at angle 90° the bar stays vertical, and at 0° it lies flat.
        pose.mulPose(Axis.XP.rotation(Mth.PI / 2 - angle));
        // The scale applies in the bar's own frame before the rotation, so only the length along
        // the bar changes.
        pose.scale(1, len, 1);
        pose.translate(-0.5f, 0, -0.5f);
        render(mc, pose, vc, BAR, col, light, overlay);
        pose.popPose();
    }

    /** col null = ungefärbt (weiß). */
    static void render(Minecraft mc, PoseStack pose, VertexConsumer vc, ModelResourceLocation model,
                       float[] col, int light, int overlay) {
        float r = col == null ? 1f : col[0];
        float g = col == null ? 1f : col[1];
        float b = col == null ? 1f : col[2];
        // The colour multiplies the model's quads, and the random source passed is null.
        mc.getBlockRenderer().getModelRenderer().renderModel(pose.last(), vc, null,
                mc.getModelManager().getModel(model), r, g, b, light, overlay);
    }

    @Override
    public AABB getRenderBoundingBox(InserterBlockEntity be) {
        // Block plus Reichweite des Arms bis zu Quelle und Ziel.
        return new AABB(be.getBlockPos()).inflate(be.tier.reach + 0.5);
    }
}
