// Stand-in for Minecraft 1.21.1 (host): a goal with its priority in a selector.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public class WrappedGoal extends Goal {
	private final Goal goal;
	private final int priority;
	private boolean isRunning;

	public WrappedGoal(int priority, Goal goal) {
		this.priority = priority;
		this.goal = goal;
	}

	/**
	 * The game also requires the running goal to be interruptable; this stub compares priorities
	 * only.
	 */
	public boolean canBeReplacedBy(WrappedGoal other) { return other.priority < priority; }
	@Override public boolean canUse() { return goal.canUse(); }
	@Override public boolean canContinueToUse() { return goal.canContinueToUse(); }
	@Override public boolean requiresUpdateEveryTick() { return goal.requiresUpdateEveryTick(); }
	@Override public void tick() { goal.tick(); }
	@Override public EnumSet<Flag> getFlags() { return goal.getFlags(); }
	public boolean isRunning() { return isRunning; }
	public Goal getGoal() { return goal; }

	@Override
	public void start() {
		if (isRunning) return;
		isRunning = true;
		goal.start();
	}

	@Override
	public void stop() {
		if (!isRunning) return;
		isRunning = false;
		goal.stop();
	}
}
