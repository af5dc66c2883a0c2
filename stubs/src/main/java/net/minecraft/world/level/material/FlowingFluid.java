// Stand-in for Minecraft 1.21.1 (host): a fluid that has source blocks (no flowing here).
package net.minecraft.world.level.material;

import net.neoforged.neoforge.fluids.FluidType;

public abstract class FlowingFluid extends Fluid {
	static FlowingFluid of(String descriptionId) {
		FluidType type = new FluidType(FluidType.Properties.create().descriptionId(descriptionId));
		return new FlowingFluid() {
			@Override public FluidType getFluidType() { return type; }
		};
	}
}
