// Stand-in for Minecraft 1.21.1 (host): drops container contents and stacks into the world as item entities.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Containers {
	public static void dropContents(Level level, BlockPos pos, Container container) {
		dropContents(level, pos.getX(), pos.getY(), pos.getZ(), container);
	}

	private static void dropContents(Level level, double x, double y, double z, Container container) {
		for (int i = 0; i < container.getContainerSize(); i++) dropItemStack(level, x, y, z, container.getItem(i));
	}

	/** Splits the stack into random portions of 10 to 30 items, each spawned near the block with a small random push. */
	public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
		double w = 0.75;
		double bx = Math.floor(x) + level.random.nextDouble() * w + 0.125;
		double by = Math.floor(y) + level.random.nextDouble() * w;
		double bz = Math.floor(z) + level.random.nextDouble() * w + 0.125;
		while (!stack.isEmpty()) {
			ItemEntity e = new ItemEntity(level, bx, by, bz, stack.split(level.random.nextInt(21) + 10));
			e.setDeltaMovement(level.random.nextGaussian() * 0.05, level.random.nextGaussian() * 0.05 + 0.2,
					level.random.nextGaussian() * 0.05);
			level.addFreshEntity(e);
		}
	}
}
