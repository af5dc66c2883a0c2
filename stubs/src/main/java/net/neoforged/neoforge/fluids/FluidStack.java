// Stand-in for NeoForge 21.1: an amount (mB) of one fluid.
package net.neoforged.neoforge.fluids;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public final class FluidStack {
	public static final FluidStack EMPTY = new FluidStack(Fluids.EMPTY, 0);
	private final Fluid fluid;
	private final int amount;
	public FluidStack(Fluid fluid, int amount) { this.fluid = fluid; this.amount = amount; }
	public Fluid getFluid() { return isEmpty() ? Fluids.EMPTY : fluid; }
	public boolean isEmpty() { return fluid == null || fluid == Fluids.EMPTY || amount <= 0; }
	public int getAmount() { return isEmpty() ? 0 : amount; }
	public FluidStack copyWithAmount(int amount) { return isEmpty() || amount <= 0 ? EMPTY : new FluidStack(fluid, amount); }
	public boolean is(Fluid fluid) { return getFluid().isSame(fluid); }
	public Component getHoverName() { return getFluid().getFluidType().getDescription(); }
	/**
	 * Only the fluids are compared here; NeoForge also requires equal data components.
	 */
	public static boolean isSameFluidSameComponents(FluidStack first, FluidStack second) { return first.getFluid() == second.getFluid(); }
}
