// Stand-in for Minecraft 1.21.1 (host): a block entity's update packet (only named: the client reads the server's level directly).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ClientboundBlockEntityDataPacket implements Packet<ClientGamePacketListener> {
	public static ClientboundBlockEntityDataPacket create(BlockEntity blockEntity) { return new ClientboundBlockEntityDataPacket(); }
}
