// Stand-in for Minecraft 1.21.1 (host): the matrix stack renderers push and pop.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
	private final Deque<Pose> poses = new ArrayDeque<>();

	public PoseStack() {
		poses.push(new Pose(new Matrix4f()));
	}

	public void translate(double x, double y, double z) {
		translate((float) x, (float) y, (float) z);
	}

	public void translate(float x, float y, float z) {
		poses.peek().pose.translate(x, y, z);
	}

	public void scale(float x, float y, float z) {
		poses.peek().pose.scale(x, y, z);
	}

	public void mulPose(Quaternionf q) {
		poses.peek().pose.rotate(q);
	}

	public void pushPose() {
		poses.push(new Pose(new Matrix4f(poses.peek().pose)));
	}

	public void popPose() {
		poses.pop();
	}

	public Pose last() {
		return poses.peek();
	}

	/**
	 * Holds only the position matrix; Minecraft's Pose also keeps a normal matrix that scaling and
	 * rotation update.
	 */
	public static final class Pose {
		final Matrix4f pose;

		Pose(Matrix4f pose) {
			this.pose = pose;
		}

		public Matrix4f pose() {
			return pose;
		}
	}
}
