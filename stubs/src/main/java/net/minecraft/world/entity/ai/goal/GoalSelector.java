// Stand-in for Minecraft 1.21.1 (host): runs a mob's goals by priority and control flags.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.util.profiling.ProfilerFiller;

public class GoalSelector {
	private static final WrappedGoal NO_GOAL = new WrappedGoal(Integer.MAX_VALUE, new Goal() {
		@Override
		public boolean canUse() { return false; }
	}) {
		@Override
		public boolean isRunning() { return false; }
	};
	private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);
	private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();

	public GoalSelector(Supplier<ProfilerFiller> profiler) {}

	public void addGoal(int priority, Goal goal) { availableGoals.add(new WrappedGoal(priority, goal)); }

	public void removeAllGoals(Predicate<Goal> filter) { removeWhere(filter); }

	public void removeGoal(Goal goal) { removeWhere(g -> g == goal); }

	private void removeWhere(Predicate<Goal> filter) {
		for (WrappedGoal g : List.copyOf(availableGoals)) {
			if (!filter.test(g.getGoal())) continue;
			if (g.isRunning()) g.stop();
			availableGoals.remove(g);
		}
		lockedFlags.entrySet().removeIf(e -> !availableGoals.contains(e.getValue()));
	}

	private boolean replaceableForAll(WrappedGoal g) {
		for (Goal.Flag f : g.getFlags()) if (!lockedFlags.getOrDefault(f, NO_GOAL).canBeReplacedBy(g)) return false;
		return true;
	}

	public void tick() {
		for (WrappedGoal g : List.copyOf(availableGoals))
			if (g.isRunning() && !g.canContinueToUse()) g.stop();
		lockedFlags.entrySet().removeIf(e -> !e.getValue().isRunning());
		for (WrappedGoal g : List.copyOf(availableGoals)) {
			if (g.isRunning() || !replaceableForAll(g) || !g.canUse()) continue;
			for (Goal.Flag f : g.getFlags()) {
				lockedFlags.getOrDefault(f, NO_GOAL).stop();
				lockedFlags.put(f, g);
			}
			g.start();
		}
		tickRunningGoals(true);
	}

	public void tickRunningGoals(boolean tickAll) {
		for (WrappedGoal g : List.copyOf(availableGoals))
			if (g.isRunning() && (tickAll || g.requiresUpdateEveryTick())) g.tick();
	}

	public Set<WrappedGoal> getAvailableGoals() { return availableGoals; }
}
