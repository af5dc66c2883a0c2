// Stand-in for NeoForge 21.1: sends payloads to the (in-process) client.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
	public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
		// Runs the client handler in-process; NeoForge sends over the connection.
		PayloadRegistrar.TO_CLIENT.get(payload.type().id()).accept(player, payload);
		for (CustomPacketPayload p : payloads) sendToPlayer(player, p);
	}
}
