// Stand-in for Minecraft 1.21.1 (host): runs a mob's goals by priority and control flags.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;
import net.minecraft.util.profiling.ProfilerFiller;

public class GoalSelector {
	private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);
	private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();

	public GoalSelector(Supplier<ProfilerFiller> profiler) {}
	public void addGoal(int priority, Goal goal) { availableGoals.add(new WrappedGoal(priority, goal)); }
	public Set<WrappedGoal> getAvailableGoals() { return availableGoals; }

	/** Stops goals that cannot go on, starts goals whose flags are free or held by goals of lower priority. */
	public void tick() {
		for (WrappedGoal g : List.copyOf(availableGoals)) if (g.isRunning() && !g.canContinueToUse()) g.stop();
		lockedFlags.values().removeIf(g -> !g.isRunning());
		next:
		for (WrappedGoal g : List.copyOf(availableGoals)) {
			if (g.isRunning()) continue;
			for (Goal.Flag f : g.getFlags()) if (lockedFlags.containsKey(f) && !lockedFlags.get(f).canBeReplacedBy(g)) continue next;
			if (!g.canUse()) continue;
			for (Goal.Flag f : g.getFlags()) {
				WrappedGoal old = lockedFlags.put(f, g);
				if (old != null) old.stop();
			}
			g.start();
		}
		tickRunningGoals(true);
	}

	public void tickRunningGoals(boolean tickAll) {
		for (WrappedGoal g : List.copyOf(availableGoals)) if (g.isRunning() && (tickAll || g.requiresUpdateEveryTick())) g.tick();
	}
}
