// Stand-in for Minecraft 1.21.1 (host): a value's own write method as encoder.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamMemberEncoder<O, T> {
	void encode(T value, O buffer);
}
