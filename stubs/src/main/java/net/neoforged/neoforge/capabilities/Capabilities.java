// Stand-in for NeoForge 21.1: the capabilities NeoForge defines.
package net.neoforged.neoforge.capabilities;

import net.minecraft.core.Direction;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * These capabilities are unnamed here, while NeoForge creates each one with a resource location
 * name.
 */
public final class Capabilities {
	public static final class EnergyStorage {
		public static final BlockCapability<IEnergyStorage, Direction> BLOCK = new BlockCapability<>();
		public static final ItemCapability<IEnergyStorage, Void> ITEM = new ItemCapability<>();
	}
	public static final class FluidHandler {
		public static final BlockCapability<IFluidHandler, Direction> BLOCK = new BlockCapability<>();
	}
	public static final class ItemHandler {
		public static final BlockCapability<IItemHandler, Direction> BLOCK = new BlockCapability<>();
	}
}
