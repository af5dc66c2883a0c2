// Stand-in for Minecraft 1.21.1 (host): a creeper swells near its target.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Creeper;

public class SwellGoal extends Goal {
	private final Creeper creeper;
	private LivingEntity target;

	public SwellGoal(Creeper creeper) {
		this.creeper = creeper;
		setFlags(EnumSet.of(Flag.MOVE));
	}

	@Override
	public boolean canUse() { return creeper.getSwellDir() > 0 || creeper.getTarget() != null && creeper.distanceToSqr(creeper.getTarget()) < 9.0; }

	@Override
	public void start() {
		creeper.getNavigation().stop();
		target = creeper.getTarget();
	}

	@Override
	public void stop() { target = null; }

	@Override
	public boolean requiresUpdateEveryTick() { return true; }

	/**
	 * The game also stops swelling when the creeper cannot see its target; this stub ignores
	 * sight.
	 */
	@Override
	public void tick() { creeper.setSwellDir(target == null || creeper.distanceToSqr(target) > 49.0 ? -1 : 1); }
}
