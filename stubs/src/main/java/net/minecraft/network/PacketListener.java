// Stand-in for Minecraft 1.21.1 (host): receiver of packets.
package net.minecraft.network;

public interface PacketListener {
}
