// Stand-in for NeoForge 21.1: the capabilities NeoForge defines.
package net.neoforged.neoforge.capabilities;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;

public final class Capabilities {
	private Capabilities() {}

	private static ResourceLocation create(String path) { return ResourceLocation.fromNamespaceAndPath("neoforge", path); }

	public static final class EnergyStorage {
		public static final BlockCapability<IEnergyStorage, Direction> BLOCK = BlockCapability.createSided(create("energy"), IEnergyStorage.class);
		public static final ItemCapability<IEnergyStorage, Void> ITEM = ItemCapability.createVoid(create("energy"), IEnergyStorage.class);

		private EnergyStorage() {}
	}

	public static final class FluidHandler {
		public static final BlockCapability<IFluidHandler, Direction> BLOCK = BlockCapability.createSided(create("fluid_handler"), IFluidHandler.class);

		private FluidHandler() {}
	}

	public static final class ItemHandler {
		public static final BlockCapability<IItemHandler, Direction> BLOCK = BlockCapability.createSided(create("item_handler"), IItemHandler.class);
		public static final ItemCapability<IItemHandler, Void> ITEM = ItemCapability.createVoid(create("item_handler"), IItemHandler.class);

		private ItemHandler() {}
	}
}
