// Stand-in for Minecraft 1.21.1 (host): turns a mob's head toward a point.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class LookControl {
	protected final Mob mob;
	private Vec3 wanted;

	public LookControl(Mob mob) { this.mob = mob; }
	public void setLookAt(Vec3 pos) { wanted = pos; }
	public void setLookAt(Entity e, float yMax, float xMax) { wanted = e.getEyePosition(); }

	public void tick() {
		if (wanted == null) return;
		Vec3 d = wanted.subtract(mob.getEyePosition());
		// Sets only the pitch, at once; the game also turns the head yaw, capped each tick by the
		// limits ignored above.
		mob.setXRot((float) -Math.toDegrees(Math.atan2(d.y, Math.sqrt(d.horizontalDistanceSqr()))));
		wanted = null;
	}
}
