// Stand-in for Minecraft 1.21.1 (host): turns a mob's head toward a point.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class LookControl implements Control {
	protected final Mob mob;
	protected double wantedX, wantedY, wantedZ;
	protected int lookAtCooldown;

	public LookControl(Mob mob) { this.mob = mob; }

	public void setLookAt(Vec3 pos) { setLookAt(pos.x, pos.y, pos.z); }
	public void setLookAt(Entity e) { setLookAt(e.getX(), e.getEyeY(), e.getZ()); }
	public void setLookAt(Entity e, float yMax, float xMax) { setLookAt(e.getX(), e.getEyeY(), e.getZ(), yMax, xMax); }
	public void setLookAt(double x, double y, double z) { setLookAt(x, y, z, mob.getHeadRotSpeed(), mob.getMaxHeadXRot()); }

	public void setLookAt(double x, double y, double z, float yMax, float xMax) {
		wantedX = x;
		wantedY = y;
		wantedZ = z;
		lookAtCooldown = 2;
	}


	public void tick() {
		if (lookAtCooldown <= 0) return;
		lookAtCooldown--;
		double dx = wantedX - mob.getX(), dy = wantedY - mob.getEyeY(), dz = wantedZ - mob.getZ();
		mob.setXRot((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
	}
}
