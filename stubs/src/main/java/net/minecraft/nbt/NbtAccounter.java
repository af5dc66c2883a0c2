// Stand-in for Minecraft 1.21.1 (host): NBT read limits (only depth is checked here).
package net.minecraft.nbt;

public class NbtAccounter {
	private final long quota;
	private final int maxDepth;

	public NbtAccounter(long quota, int maxDepth) {
		this.quota = quota;
		this.maxDepth = maxDepth;
	}

	public static NbtAccounter create(long quota) { return new NbtAccounter(quota, 512); }

	public static NbtAccounter unlimitedHeap() { return new NbtAccounter(Long.MAX_VALUE, 512); }

	// stand-in only
	int maxDepth() { return maxDepth; }
}
