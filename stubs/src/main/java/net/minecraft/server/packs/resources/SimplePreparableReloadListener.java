// Stand-in for Minecraft 1.21.1 (host): prepares, then applies data.
package net.minecraft.server.packs.resources;

import net.minecraft.util.profiling.InactiveProfiler;
import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimplePreparableReloadListener<T> implements PreparableReloadListener {
	/**
	 * Prepare and apply run one after the other on the calling thread with no profiling, whereas
	 * the game prepares off-thread and applies after the reload barrier.
	 */
	@Override public void reloadStandIn(ResourceManager resourceManager) { apply(prepare(resourceManager, InactiveProfiler.INSTANCE), resourceManager, InactiveProfiler.INSTANCE); }
	protected abstract T prepare(ResourceManager resourceManager, ProfilerFiller profiler);
	protected abstract void apply(T object, ResourceManager resourceManager, ProfilerFiller profiler);
}
