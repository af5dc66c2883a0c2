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

	private static boolean valid(LivingEntity t) { return t != null && t.isAlive() && !(t instanceof Player p && (p.isSpectator() || p.isCreative())); }

	@Override
	public boolean canUse() { return valid(mob.getTarget()); }

	@Override
	public boolean canContinueToUse() {
		return canUse() && (followingTargetEvenIfNotSeen || !mob.getNavigation().isDone() || mob.isWithinMeleeAttackRange(mob.getTarget()));
	}

	@Override
	public void start() {
		mob.getNavigation().moveTo(mob.getTarget(), speedModifier);
		ticksUntilNextPathRecalculation = ticksUntilNextAttack = 0;
	}

	@Override
	public void stop() {
		if (mob.getTarget() != null && !valid(mob.getTarget())) mob.setTarget(null);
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
		// Unlike the game, no line-of-sight check is made before the hit, so a target in reach
		// behind a wall is still struck.
		if (--ticksUntilNextAttack <= 0 && mob.isWithinMeleeAttackRange(t)) {
			ticksUntilNextAttack = 20;
			mob.swing(InteractionHand.MAIN_HAND);
			mob.doHurtTarget(t);
		}
	}
}
