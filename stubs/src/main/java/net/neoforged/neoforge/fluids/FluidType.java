// Stand-in for NeoForge 21.1: a fluid's properties (its name).
package net.neoforged.neoforge.fluids;

import net.minecraft.network.chat.Component;

public class FluidType {
	private final String descriptionId;
	/**
	 * An unset descriptionId stays null here; NeoForge derives one from the registry name.
	 */
	public FluidType(Properties properties) { this.descriptionId = properties.descriptionId; }
	public Component getDescription() { return Component.translatable(descriptionId); }
	public static final class Properties {
		private String descriptionId;
		public static Properties create() { return new Properties(); }
		public Properties descriptionId(String descriptionId) { this.descriptionId = descriptionId; return this; }
	}
}
