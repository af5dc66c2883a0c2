// Stand-in for Minecraft 1.21.1 (host): the client's receiver of game packets (only named).
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

public interface ClientGamePacketListener extends PacketListener {}
