// Stand-in for Minecraft 1.21.1 (host): a network packet (only named; there is no network).
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {}
