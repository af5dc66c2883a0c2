// Stand-in for Minecraft 1.21.1 (host): a fluid type (with NeoForge's FluidType link).
package net.minecraft.world.level.material;

import net.neoforged.neoforge.fluids.FluidType;

public abstract class Fluid {
	public boolean isSame(Fluid fluid) { return fluid == this; }
	public abstract FluidType getFluidType();
}
