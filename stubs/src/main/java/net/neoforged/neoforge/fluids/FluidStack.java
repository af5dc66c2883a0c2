// Stand-in for NeoForge 21.1: an amount (mB) of one fluid.
package net.neoforged.neoforge.fluids;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public final class FluidStack {
	public static final FluidStack EMPTY = new FluidStack(null, 0);
	private final Fluid fluid;
	private int amount;

	public FluidStack(Fluid fluid, int amount) {
		this.fluid = fluid;
		this.amount = amount;
	}

	public Fluid getFluid() { return isEmpty() ? Fluids.EMPTY : fluid; }

	public FluidType getFluidType() { return getFluid().getFluidType(); }

	public boolean isEmpty() { return this == EMPTY || fluid == null || fluid == Fluids.EMPTY || amount <= 0; }

	public int getAmount() { return isEmpty() ? 0 : amount; }

	public void setAmount(int amount) {
		if (this == EMPTY) throw new IllegalStateException("Can't modify the empty stack.");
		this.amount = amount;
	}

	public void grow(int amount) { setAmount(this.amount + amount); }

	public void shrink(int amount) { setAmount(this.amount - amount); }

	public FluidStack copyWithAmount(int amount) { return isEmpty() ? EMPTY : new FluidStack(fluid, amount); }

	public boolean is(Fluid fluid) { return getFluid().isSame(fluid); }

	public Component getHoverName() { return getFluidType().getDescription(); }

	public static boolean isSameFluid(FluidStack first, FluidStack second) { return first.getFluid() == second.getFluid(); }

	public static boolean isSameFluidSameComponents(FluidStack first, FluidStack second) { return isSameFluid(first, second); }

	public Tag save(HolderLookup.Provider lookupProvider) {
		if (isEmpty()) throw new IllegalStateException("Cannot encode empty FluidStack");
		CompoundTag tag = new CompoundTag();
		tag.putString("id", BuiltInRegistries.FLUID.getKey(fluid).toString());
		tag.putInt("amount", amount);
		return tag;
	}

	public static FluidStack parseOptional(HolderLookup.Provider lookupProvider, CompoundTag tag) {
		if (!tag.contains("id") || tag.getInt("amount") <= 0) return EMPTY;
		Fluid f = BuiltInRegistries.FLUID.get(ResourceLocation.parse(tag.getString("id")));
		return f == null || f == Fluids.EMPTY ? EMPTY : new FluidStack(f, tag.getInt("amount"));
	}

	@Override
	public String toString() { return getAmount() + " " + BuiltInRegistries.FLUID.getKey(getFluid()); }
}
