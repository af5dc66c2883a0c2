// Stand-in for NeoForge 21.1: fluid tanks seen from outside.
package net.neoforged.neoforge.fluids.capability;

import net.neoforged.neoforge.fluids.FluidStack;

public interface IFluidHandler {
	enum FluidAction {
		EXECUTE, SIMULATE
	}
	int getTanks();
	FluidStack getFluidInTank(int tank);
	int getTankCapacity(int tank);
	boolean isFluidValid(int tank, FluidStack stack);
	int fill(FluidStack resource, FluidAction action);
	FluidStack drain(FluidStack resource, FluidAction action);
	FluidStack drain(int maxDrain, FluidAction action);
}
