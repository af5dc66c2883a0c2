// Stand-in for NeoForge 21.1: the game event bus.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;

public class NeoForge {
	public static final IEventBus EVENT_BUS = BusBuilder.builder().classChecker(t -> {
		if (IModBusEvent.class.isAssignableFrom(t)) throw new IllegalArgumentException(t + " is a mod bus event");
	}).build();
}
