// Stand-in for Minecraft 1.21.1 (host): NBT read limits (not checked here).
package net.minecraft.nbt;

public class NbtAccounter {
	public static NbtAccounter unlimitedHeap() { return new NbtAccounter(); }
}
