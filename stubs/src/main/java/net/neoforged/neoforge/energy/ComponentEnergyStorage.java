// Stand-in for NeoForge 21.1: an energy buffer in a data component.
package net.neoforged.neoforge.energy;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.ItemStack;

public class ComponentEnergyStorage implements IEnergyStorage {
	protected final ItemStack parent;
	protected final DataComponentType<Integer> energyComponent;
	protected final int capacity;
	public ComponentEnergyStorage(ItemStack parent, DataComponentType<Integer> energyComponent, int capacity) { this.parent = parent; this.energyComponent = energyComponent; this.capacity = capacity; }
	@Override
	public int receiveEnergy(int toReceive, boolean simulate) {
		int energy = getEnergyStored(), received = Math.max(0, Math.min(capacity - energy, toReceive));
		if (!simulate) parent.set(energyComponent, energy + received);
		return received;
	}
	@Override
	public int extractEnergy(int toExtract, boolean simulate) {
		int energy = getEnergyStored(), extracted = Math.max(0, Math.min(energy, toExtract));
		if (!simulate) parent.set(energyComponent, energy - extracted);
		return extracted;
	}
	@Override public int getEnergyStored() { return Math.max(0, Math.min(capacity, parent.getOrDefault(energyComponent, 0))); }
	@Override public int getMaxEnergyStored() { return capacity; }
}
