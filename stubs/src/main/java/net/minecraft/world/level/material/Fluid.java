// Stand-in for Minecraft 1.21.1 (host): a fluid type (with NeoForge's FluidType link).
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.fluids.FluidType;

public abstract class Fluid {
	private final FluidState defaultState = new FluidState(this);

	public final FluidState defaultFluidState() { return defaultState; }

	public boolean isSame(Fluid fluid) { return fluid == this; }

	public boolean is(TagKey<Fluid> tag) { return BuiltInRegistries.FLUID.wrapAsHolder(this).is(tag); }

	public abstract FluidType getFluidType();

	@Override public String toString() { return "Fluid{" + BuiltInRegistries.FLUID.getKey(this) + "}"; }
}
