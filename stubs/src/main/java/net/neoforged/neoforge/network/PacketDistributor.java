// Stand-in for NeoForge 21.1: sends payloads (one process: encode with the codec, decode, run the other side's handler).
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
	private PacketDistributor() {}

	public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
		deliver(PayloadRegistrar.TO_CLIENT, player.level().registryAccess(), payload);
		for (CustomPacketPayload p : payloads) deliver(PayloadRegistrar.TO_CLIENT, player.level().registryAccess(), p);
	}

	public static void sendToPlayersNear(ServerLevel level, ServerPlayer excluded, double x, double y, double z, double radius, CustomPacketPayload payload, CustomPacketPayload... payloads) {
		for (ServerPlayer p : level.players()) {
			if (p != excluded && p.distanceToSqr(x, y, z) < radius * radius) sendToPlayer(p, payload, payloads);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends CustomPacketPayload> void deliver(Map<ResourceLocation, PayloadRegistrar.Registration<?>> side, RegistryAccess access, T payload) {
		var reg = (PayloadRegistrar.Registration<T>) side.get(payload.type().id());
		if (reg == null) throw new UnsupportedOperationException("Payload " + payload.type().id() + " is not registered for this direction");
		RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), access);
		reg.codec().encode(buf, payload);
		T decoded = reg.codec().decode(buf);
		reg.handler().handle(decoded, task -> {
			task.run();
			return CompletableFuture.completedFuture(null);
		});
	}
}
