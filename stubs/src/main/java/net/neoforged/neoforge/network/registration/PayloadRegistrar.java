// Stand-in for NeoForge 21.1: registers payload types with their codecs and handlers.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
	// stand-in only: registered payloads by direction and id
	public record Registration<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {}

	public static final Map<ResourceLocation, Registration<?>> TO_CLIENT = new HashMap<>(); // stand-in only
	public static final Map<ResourceLocation, Registration<?>> TO_SERVER = new HashMap<>(); // stand-in only
	private final String version;

	public PayloadRegistrar(String version) {
		this.version = version;
	}

	public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> reader, IPayloadHandler<T> handler) {
		if (TO_CLIENT.putIfAbsent(type.id(), new Registration<>(reader, handler)) != null) throw new IllegalArgumentException("Duplicate payload " + type.id());
		return this;
	}

	public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> reader, IPayloadHandler<T> handler) {
		if (TO_SERVER.putIfAbsent(type.id(), new Registration<>(reader, handler)) != null) throw new IllegalArgumentException("Duplicate payload " + type.id());
		return this;
	}
}
