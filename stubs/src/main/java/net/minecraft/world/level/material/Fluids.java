// Stand-in for Minecraft 1.21.1 (host): the vanilla fluids.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public class Fluids {
	public static final Fluid EMPTY = Registry.register(BuiltInRegistries.FLUID, "empty", FlowingFluid.of("block.minecraft.air"));
	public static final FlowingFluid WATER = Registry.register(BuiltInRegistries.FLUID, "water", FlowingFluid.of("block.minecraft.water"));
	public static final FlowingFluid LAVA = Registry.register(BuiltInRegistries.FLUID, "lava", FlowingFluid.of("block.minecraft.lava"));
}
