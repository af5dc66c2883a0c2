// Stand-in for NeoForge 21.1: the shared properties of a fluid (here its name).
package net.neoforged.neoforge.fluids;

import net.minecraft.network.chat.Component;

public class FluidType {
	private final String descriptionId;

	public FluidType(Properties properties) {
		this.descriptionId = properties.descriptionId;
	}

	public Component getDescription() { return Component.translatable(getDescriptionId()); }

	public String getDescriptionId() { return descriptionId; }

	public static final class Properties {
		private String descriptionId = "fluid_type.unnamed";

		private Properties() {}

		public static Properties create() { return new Properties(); }

		public Properties descriptionId(String descriptionId) {
			this.descriptionId = descriptionId;
			return this;
		}
	}
}
