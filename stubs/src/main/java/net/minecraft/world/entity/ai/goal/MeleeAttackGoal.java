// Stand-in for Minecraft 1.21.1 (host): walks to the target and hits it in reach.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;

public class MeleeAttackGoal extends Goal {
	protected final PathfinderMob mob;
	private final double speedModifier;
	private final boolean followingTargetEvenIfNotSeen;
	private int ticksUntilNextPathRecalculation, ticksUntilNextAttack;

	public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
		this.mob = mob;
		this.speedModifier = speedModifier;
		this.followingTargetEvenIfNotSeen = followingTargetEvenIfNotSeen;
		setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
	}

	@Override
	public boolean canUse() {
		LivingEntity t = mob.getTarget();
		return t != null && t.isAlive() && !exempt(t);
	}

	@Override
	public boolean canContinueToUse() {
		LivingEntity t = mob.getTarget();
		if (t == null || !t.isAlive() || exempt(t)) return false;
		return followingTargetEvenIfNotSeen || !mob.getNavigation().isDone() || mob.isWithinMeleeAttackRange(t);
	}

	private static boolean exempt(LivingEntity t) { return t instanceof Player p && (p.isSpectator() || p.isCreative()); }

	@Override
	public void start() {
		LivingEntity t = mob.getTarget();
		mob.getNavigation().moveTo(t, speedModifier);
		mob.setAggressive(true);
		ticksUntilNextPathRecalculation = 0;
		ticksUntilNextAttack = 0;
	}

	@Override
	public void stop() {
		LivingEntity t = mob.getTarget();
		if (t != null && exempt(t)) mob.setTarget(null);
		mob.setAggressive(false);
		mob.getNavigation().stop();
	}

	@Override
	public boolean requiresUpdateEveryTick() { return true; }

	@Override
	public void tick() {
		LivingEntity t = mob.getTarget();
		if (t == null) return;
		mob.getLookControl().setLookAt(t, 30F, 30F);
		if (--ticksUntilNextPathRecalculation <= 0) {
			ticksUntilNextPathRecalculation = 4 + mob.getRandom().nextInt(7);
			mob.getNavigation().moveTo(t, speedModifier);
		}
		ticksUntilNextAttack = Math.max(ticksUntilNextAttack - 1, 0);
		checkAndPerformAttack(t);
	}

	protected void checkAndPerformAttack(LivingEntity target) {
		if (ticksUntilNextAttack <= 0 && mob.isWithinMeleeAttackRange(target)) {
			ticksUntilNextAttack = adjustedTickDelay(20);
			mob.swing(InteractionHand.MAIN_HAND);
			mob.doHurtTarget(target);
		}
	}
}
