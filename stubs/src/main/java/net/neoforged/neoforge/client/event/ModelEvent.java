// Stand-in for NeoForge 21.1: model loading events.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class ModelEvent extends Event {
	protected ModelEvent() {
	}

	/** Standalone models to load and bake besides those of blocks and items. */
	public static class RegisterAdditional extends ModelEvent implements IModBusEvent {
		public RegisterAdditional() { // stand-in ctor: registers into Minecraft's model manager
		}

		public void register(ModelResourceLocation model) {
			if (!ModelResourceLocation.STANDALONE_VARIANT.equals(model.variant()))
				throw new IllegalArgumentException("Side-loaded models must use the 'standalone' variant: " + model);
			Minecraft.getInstance().getModelManager().registerStandIn(model);
		}
	}
}
