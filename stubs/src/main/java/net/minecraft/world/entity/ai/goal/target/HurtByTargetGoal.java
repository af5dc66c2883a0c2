// Stand-in for Minecraft 1.21.1 (host): targets whoever last hurt the mob.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.PathfinderMob;

public class HurtByTargetGoal extends TargetGoal {
	private int timestamp;

	/**
	 * The game skips attackers of the given classes; this stub ignores them.
	 */
	public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) { super(mob, true); }

	@Override
	public boolean canUse() { return mob.getLastHurtByMobTimestamp() != timestamp && valid(mob.getLastHurtByMob()); }

	@Override
	public void start() {
		mob.setTarget(targetMob = mob.getLastHurtByMob());
		timestamp = mob.getLastHurtByMobTimestamp();
		unseenMemoryTicks = 300;
		super.start();
	}
}
