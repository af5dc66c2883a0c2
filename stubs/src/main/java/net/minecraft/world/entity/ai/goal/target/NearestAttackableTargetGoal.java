// Stand-in for Minecraft 1.21.1 (host): targets the nearest living entity of a class.
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;
import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
	protected final Class<T> targetType;
	protected final int randomInterval;
	protected LivingEntity target;
	protected TargetingConditions targetConditions;

	public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) { this(mob, targetType, 10, mustSee, false, null); }

	/**
	 * mustReach is ignored here; the game then also requires that a path to the target exists.
	 */
	public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee, boolean mustReach, Predicate<LivingEntity> predicate) {
		super(mob, mustSee);
		this.targetType = targetType;
		this.randomInterval = reducedTickDelay(randomInterval);
		this.targetConditions = TargetingConditions.forCombat().range(mob.getAttributeValue(Attributes.FOLLOW_RANGE)).selector(predicate);
	}

	/** Finds the nearest target through its conditions; mustSee only decides whether a target is kept. */
	@Override
	public boolean canUse() {
		if (randomInterval > 0 && mob.getRandom().nextInt(randomInterval) != 0) return false;
		double range = mob.getAttributeValue(Attributes.FOLLOW_RANGE);
		target = mob.level().getEntitiesOfClass(targetType, mob.getBoundingBox().inflate(range, 4.0, range),
				e -> valid(e) && targetConditions.test(mob, e))
				.stream().min(Comparator.comparingDouble(e -> e.distanceToSqr(mob))).orElse(null);
		return target != null;
	}

	@Override
	public void start() {
		mob.setTarget(target);
		super.start();
	}
}
