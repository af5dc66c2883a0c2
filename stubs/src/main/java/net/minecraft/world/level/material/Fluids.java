// Stand-in for Minecraft 1.21.1 (host): the vanilla fluids.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.neoforge.fluids.FluidType;

public class Fluids {
	public static final Fluid EMPTY = register("empty", new Fluid() {
		private final FluidType type = new FluidType(FluidType.Properties.create().descriptionId("block.minecraft.air"));
		@Override public FluidType getFluidType() { return type; }
	});
	public static final FlowingFluid WATER = register("water", FlowingFluid.of("block.minecraft.water"));
	public static final FlowingFluid LAVA = register("lava", FlowingFluid.of("block.minecraft.lava"));

	private static <T extends Fluid> T register(String key, T fluid) {
		return Registry.register(BuiltInRegistries.FLUID, key, fluid);
	}
}
