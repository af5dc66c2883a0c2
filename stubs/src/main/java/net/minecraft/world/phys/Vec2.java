// Stand-in for Minecraft 1.21.1 (host): 2-D float vector (e.g. a rotation).
package net.minecraft.world.phys;

public class Vec2 {
	public static final Vec2 ZERO = new Vec2(0.0F, 0.0F);
	public final float x, y;

	public Vec2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public Vec2 scale(float f) { return new Vec2(x * f, y * f); }

	public Vec2 add(Vec2 v) { return new Vec2(x + v.x, y + v.y); }

	public float dot(Vec2 v) { return x * v.x + y * v.y; }

	public float length() { return (float) Math.sqrt(x * x + y * y); }

	public boolean equals(Vec2 v) { return x == v.x && y == v.y; }
}
