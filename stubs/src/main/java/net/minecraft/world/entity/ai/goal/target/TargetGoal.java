// Stand-in for Minecraft 1.21.1 (host): a goal that keeps a mob's target.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public abstract class TargetGoal extends Goal {
	protected final Mob mob;
	protected final boolean mustSee;
	protected LivingEntity targetMob;
	private int unseenTicks;
	protected int unseenMemoryTicks = 60;

	public TargetGoal(Mob mob, boolean mustSee) {
		this.mob = mob;
		this.mustSee = mustSee;
		setFlags(EnumSet.of(Flag.TARGET));
	}

	/**
	 * The game also ends the goal when the target is on the mob's team; this stub has no team
	 * check.
	 */
	@Override
	public boolean canContinueToUse() {
		LivingEntity t = mob.getTarget() != null ? mob.getTarget() : targetMob;
		if (!valid(t)) return false;
		if (!mustSee || mob.hasLineOfSight(t)) unseenTicks = 0;
		else if (++unseenTicks > reducedTickDelay(unseenMemoryTicks)) return false;
		mob.setTarget(t);
		return true;
	}

	/** Alive, in follow range, not a spectator or creative player. */
	boolean valid(LivingEntity t) {
		double range = mob.getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.FOLLOW_RANGE);
		return t != null && t != mob && t.isAlive() && mob.distanceToSqr(t) <= range * range && !(t instanceof Player p && (p.isSpectator() || p.isCreative()));
	}

	@Override
	public void start() { unseenTicks = 0; }

	@Override
	public void stop() {
		mob.setTarget(null);
		targetMob = null;
	}
}
