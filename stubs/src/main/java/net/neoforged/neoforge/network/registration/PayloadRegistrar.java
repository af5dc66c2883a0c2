// Stand-in for NeoForge 21.1: registers payloads.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
	public static final Map<ResourceLocation, BiConsumer<ServerPlayer, CustomPacketPayload>> TO_CLIENT = new HashMap<>(); // stand-in only: encode, decode, handle
	@SuppressWarnings("unchecked")
	public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> reader, IPayloadHandler<T> handler) {
		TO_CLIENT.put(type.id(), (player, payload) -> {
			RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), player.level().registryAccess());
			reader.encode(buf, (T) payload);
			// Work runs at once on the calling thread; NeoForge queues it onto the main thread.
			handler.handle(reader.decode(buf), task -> {
				task.run();
				return CompletableFuture.completedFuture(null);
			});
		});
		return this;
	}
}
