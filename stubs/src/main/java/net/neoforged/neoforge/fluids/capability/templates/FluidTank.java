// Stand-in for NeoForge 21.1: a single fluid tank.
package net.neoforged.neoforge.fluids.capability.templates;

import java.util.function.Predicate;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

public class FluidTank implements IFluidHandler {
	protected Predicate<FluidStack> validator;
	protected FluidStack fluid = FluidStack.EMPTY;
	protected int capacity;

	public FluidTank(int capacity) {
		this(capacity, e -> true);
	}

	public FluidTank(int capacity, Predicate<FluidStack> validator) {
		this.capacity = capacity;
		this.validator = validator;
	}

	public boolean isFluidValid(FluidStack stack) { return validator.test(stack); }

	public int getCapacity() { return capacity; }

	public FluidStack getFluid() { return fluid; }

	public int getFluidAmount() { return fluid.getAmount(); }

	public void setFluid(FluidStack stack) { this.fluid = stack; }

	public boolean isEmpty() { return fluid.isEmpty(); }

	public FluidTank readFromNBT(HolderLookup.Provider lookupProvider, CompoundTag nbt) {
		setFluid(FluidStack.parseOptional(lookupProvider, nbt.getCompound("Fluid")));
		return this;
	}

	public CompoundTag writeToNBT(HolderLookup.Provider lookupProvider, CompoundTag nbt) {
		if (!fluid.isEmpty()) nbt.put("Fluid", fluid.save(lookupProvider));
		return nbt;
	}

	@Override
	public int getTanks() { return 1; }

	@Override
	public FluidStack getFluidInTank(int tank) { return getFluid(); }

	@Override
	public int getTankCapacity(int tank) { return getCapacity(); }

	@Override
	public boolean isFluidValid(int tank, FluidStack stack) { return isFluidValid(stack); }

	@Override
	public int fill(FluidStack resource, FluidAction action) {
		if (resource.isEmpty() || !isFluidValid(resource)) return 0;
		if (!fluid.isEmpty() && !FluidStack.isSameFluidSameComponents(fluid, resource)) return 0;
		int filled = Math.min(capacity - fluid.getAmount(), resource.getAmount());
		if (filled <= 0 || action.simulate()) return Math.max(filled, 0);
		if (fluid.isEmpty()) fluid = resource.copyWithAmount(filled);
		else fluid.grow(filled);
		onContentsChanged();
		return filled;
	}

	@Override
	public FluidStack drain(FluidStack resource, FluidAction action) {
		if (resource.isEmpty() || !FluidStack.isSameFluidSameComponents(resource, fluid)) return FluidStack.EMPTY;
		return drain(resource.getAmount(), action);
	}

	@Override
	public FluidStack drain(int maxDrain, FluidAction action) {
		int drained = Math.min(fluid.getAmount(), maxDrain);
		if (drained <= 0) return FluidStack.EMPTY;
		FluidStack stack = fluid.copyWithAmount(drained);
		if (action.execute()) {
			fluid.shrink(drained);
			if (fluid.getAmount() <= 0) fluid = FluidStack.EMPTY;
			onContentsChanged();
		}
		return stack;
	}

	protected void onContentsChanged() {}
}
