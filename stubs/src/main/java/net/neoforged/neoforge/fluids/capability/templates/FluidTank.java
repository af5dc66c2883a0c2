// Stand-in for NeoForge 21.1: a fluid tank.
package net.neoforged.neoforge.fluids.capability.templates;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

public class FluidTank implements IFluidHandler {
	protected FluidStack fluid = FluidStack.EMPTY;
	protected int capacity;

	public FluidTank(int capacity) { this.capacity = capacity; }
	public FluidStack getFluid() { return fluid; }
	public int getFluidAmount() { return fluid.getAmount(); }
	public boolean isEmpty() { return fluid.isEmpty(); }

	public FluidTank readFromNBT(HolderLookup.Provider lookupProvider, CompoundTag nbt) {
		fluid = new FluidStack(BuiltInRegistries.FLUID.get(ResourceLocation.parse(nbt.contains("FluidName") ? nbt.getString("FluidName") : "empty")), nbt.getInt("Amount"));
		return this;
	}

	public CompoundTag writeToNBT(HolderLookup.Provider lookupProvider, CompoundTag nbt) {
		// Only the fluid id and amount are written here, so data components are lost; NeoForge
		// saves the whole stack, components included.
		nbt.putString("FluidName", BuiltInRegistries.FLUID.getKey(fluid.getFluid()).toString());
		nbt.putInt("Amount", fluid.getAmount());
		return nbt;
	}

	@Override public int getTanks() { return 1; }
	@Override public FluidStack getFluidInTank(int tank) { return fluid; }
	@Override public int getTankCapacity(int tank) { return capacity; }
	@Override public boolean isFluidValid(int tank, FluidStack stack) { return true; }

	@Override
	public int fill(FluidStack resource, FluidAction action) {
		if (resource.isEmpty() || !fluid.isEmpty() && !FluidStack.isSameFluidSameComponents(fluid, resource)) return 0;
		int filled = Math.max(0, Math.min(capacity - fluid.getAmount(), resource.getAmount()));
		if (filled > 0 && action == FluidAction.EXECUTE) {
			fluid = resource.copyWithAmount(fluid.getAmount() + filled);
			onContentsChanged();
		}
		return filled;
	}

	@Override
	public FluidStack drain(FluidStack resource, FluidAction action) {
		return resource.isEmpty() || !FluidStack.isSameFluidSameComponents(resource, fluid) ? FluidStack.EMPTY : drain(resource.getAmount(), action);
	}

	@Override
	public FluidStack drain(int maxDrain, FluidAction action) {
		int drained = Math.min(fluid.getAmount(), maxDrain);
		if (drained <= 0) return FluidStack.EMPTY;
		FluidStack out = fluid.copyWithAmount(drained);
		if (action == FluidAction.EXECUTE) {
			fluid = fluid.copyWithAmount(fluid.getAmount() - drained);
			onContentsChanged();
		}
		return out;
	}

	protected void onContentsChanged() {}
}
