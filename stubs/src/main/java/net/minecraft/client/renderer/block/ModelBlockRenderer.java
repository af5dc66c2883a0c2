// Stand-in for Minecraft 1.21.1 (host): draws baked models; here it records them on a recording buffer.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.RecordingBufferSource;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.level.block.state.BlockState;

public class ModelBlockRenderer {
	public void renderModel(PoseStack.Pose pose, VertexConsumer consumer, BlockState state, BakedModel model,
			float red, float green, float blue, int packedLight, int packedOverlay) {
		// Other consumers get nothing here, unlike Minecraft, which writes the model's quads to
		// them.
		if (consumer instanceof RecordingBufferSource.Consumer c)
			c.source().record(model instanceof ModelManager.StandInModel m ? m.id() : model, c.type(), pose.pose(),
					red, green, blue, packedLight, packedOverlay);
	}
}
