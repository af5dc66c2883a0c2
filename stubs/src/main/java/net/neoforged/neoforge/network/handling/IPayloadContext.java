// Stand-in for NeoForge 21.1: the context a payload is handled in.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

public interface IPayloadContext {
	CompletableFuture<Void> enqueueWork(Runnable task);
}
