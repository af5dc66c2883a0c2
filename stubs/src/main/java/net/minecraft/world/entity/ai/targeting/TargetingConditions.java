// Stand-in for Minecraft 1.21.1 (host): what a target must meet to be taken: a selector, a range, and line of sight unless ignored.
package net.minecraft.world.entity.ai.targeting;

import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;

public class TargetingConditions {
	private double range = -1.0;
	private boolean checkLineOfSight = true;
	private Predicate<LivingEntity> selector;

	private TargetingConditions() {}

	public static TargetingConditions forCombat() { return new TargetingConditions(); }

	public TargetingConditions range(double range) {
		this.range = range;
		return this;
	}

	public TargetingConditions ignoreLineOfSight() {
		checkLineOfSight = false;
		return this;
	}

	public TargetingConditions selector(Predicate<LivingEntity> selector) {
		this.selector = selector;
		return this;
	}

	public boolean test(LivingEntity attacker, LivingEntity target) {
		double r = Math.max(range, 2.0);
		return attacker != target && (selector == null || selector.test(target))
				&& (range <= 0.0 || attacker.distanceToSqr(target) <= r * r)
				&& (!checkLineOfSight || attacker.hasLineOfSight(target));
	}
}
