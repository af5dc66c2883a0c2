// Stand-in for Minecraft 1.21.1 (host), stand-in only: a buffer source that records each draw call for tests.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import com.mojang.blaze3d.vertex.VertexConsumer;

public class RecordingBufferSource implements MultiBufferSource {
	/** One draw: what (a ModelResourceLocation or an ItemStack copy), the pose matrix, colour and light. */
	public record Call(Object what, RenderType type, Matrix4f pose, float r, float g, float b, int light, int overlay) {
		/** Where the draw's local origin (x, y, z) lands in block space. */
		public Vector3f at(float x, float y, float z) {
			return pose.transformPosition(x, y, z, new Vector3f());
		}
	}

	/** The consumer handed out for one render type; draws on it are recorded here. */
	public record Consumer(RecordingBufferSource source, RenderType type) implements VertexConsumer {}

	public final List<Call> calls = new ArrayList<>();

	@Override
	public VertexConsumer getBuffer(RenderType renderType) {
		return new Consumer(this, renderType);
	}

	public void record(Object what, RenderType type, Matrix4f pose, float r, float g, float b, int light, int overlay) {
		calls.add(new Call(what, type, new Matrix4f(pose), r, g, b, light, overlay));
	}
}
