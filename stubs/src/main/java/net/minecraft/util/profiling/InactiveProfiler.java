// Stand-in for Minecraft 1.21.1 (host): profiler that records nothing.
package net.minecraft.util.profiling;

import java.util.function.Supplier;

public class InactiveProfiler implements ProfilerFiller {
	public static final InactiveProfiler INSTANCE = new InactiveProfiler();

	public void push(String name) {
	}

	public void push(Supplier<String> name) {
	}

	public void pop() {
	}

	public void popPush(String name) {
	}

	public void popPush(Supplier<String> name) {
	}

	public void incrementCounter(String name, int count) {
	}
}
