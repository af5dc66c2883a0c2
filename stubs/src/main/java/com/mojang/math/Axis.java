// Stand-in for Minecraft 1.21.1 (host): rotations about the unit axes.
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
	Axis XP = r -> new Quaternionf().rotationX(r);
	Axis YP = r -> new Quaternionf().rotationY(r);
	Axis ZP = r -> new Quaternionf().rotationZ(r);

	Quaternionf rotation(float radians);

	default Quaternionf rotationDegrees(float degrees) {
		return rotation(degrees * (float) (Math.PI / 180));
	}
}
