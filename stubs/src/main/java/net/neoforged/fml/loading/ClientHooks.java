// Stand-in for FancyModLoader: posts the client registration events on the mod buses (client and server share the process).
package net.neoforged.fml.loading;

import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

final class ClientHooks { // stand-in only
	private ClientHooks() {}

	static void postRegistration() {
		StandInLoader.postModBus(new ModelEvent.RegisterAdditional());
		StandInLoader.postModBus(new RegisterColorHandlersEvent.Item());
		StandInLoader.postModBus(new EntityRenderersEvent.RegisterRenderers());
		StandInLoader.postModBus(new RegisterMenuScreensEvent());
	}
}
