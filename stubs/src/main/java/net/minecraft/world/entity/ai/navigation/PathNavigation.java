// Stand-in for Minecraft 1.21.1 (host): straight-line navigation; blocks stop it, ledges are jumped.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class PathNavigation {
	protected final Mob mob;
	protected double speedModifier;
	private Vec3 destination, lastStuckCheckPos = Vec3.ZERO;
	private Entity following;
	private int tick, lastStuckCheck;

	public PathNavigation(Mob mob, Level level) { this.mob = mob; }

	/** Heads for the point; false (and done) when the mob already stands there, as with a path without nodes. */
	public boolean moveTo(double x, double y, double z, double speed) {
		following = null;
		speedModifier = speed;
		destination = new Vec3(x, y, z);
		if (!reached()) return true;
		stop();
		return false;
	}

	public boolean moveTo(Entity entity, double speed) {
		if (!moveTo(entity.getX(), entity.getY(), entity.getZ(), speed)) return false;
		following = entity;
		return true;
	}

	private boolean reached() {
		double dx = destination.x - mob.getX(), dz = destination.z - mob.getZ(), w = mob.getBbWidth();
		double reach = w > 0.75F ? w / 2.0F : 0.75F - w / 2.0F;
		return dx * dx + dz * dz < reach * reach;
	}

	public boolean isDone() { return destination == null; }

	public void stop() {
		if (destination != null) mob.getMoveControl().stopStandIn();
		destination = null;
		following = null;
	}

	public void tick() {
		tick++;
		if (destination == null) return;
		if (following != null && following.isAlive()) destination = following.position();
		if (reached()) {
			stop();
			return;
		}
		mob.getMoveControl().setWantedPosition(destination.x, destination.y, destination.z, speedModifier);
		if (tick - lastStuckCheck > 100) { // no progress over 100 ticks: the way is blocked, give up
			float f = mob.getSpeed() >= 1.0F ? mob.getSpeed() : mob.getSpeed() * mob.getSpeed();
			if (mob.position().distanceToSqr(lastStuckCheckPos) < f * 25F * f * 25F) stop();
			lastStuckCheck = tick;
			lastStuckCheckPos = mob.position();
		}
	}
}
