// Stand-in for Minecraft 1.21.1 (host): the fluid in a block (source only).
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public final class FluidState {
	private final Fluid fluid;

	FluidState(Fluid fluid) { this.fluid = fluid; }

	public Fluid getType() { return fluid; }
	public boolean isEmpty() { return fluid == Fluids.EMPTY; }
	public boolean is(Fluid other) { return fluid == other; }
	public boolean is(TagKey<Fluid> tag) { return fluid.is(tag); }
}
