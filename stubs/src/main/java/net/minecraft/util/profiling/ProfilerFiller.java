// Stand-in for Minecraft 1.21.1 (host): profiler sections.
package net.minecraft.util.profiling;

import java.util.function.Supplier;

public interface ProfilerFiller {
	void push(String name);

	void push(Supplier<String> name);

	void pop();

	void popPush(String name);

	void popPush(Supplier<String> name);

	void incrementCounter(String name, int count);

	default void incrementCounter(String name) { incrementCounter(name, 1); }
}
