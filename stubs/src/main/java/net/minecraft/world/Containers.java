// Stand-in for Minecraft 1.21.1 (host): drops container contents and stacks into the world as item entities.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Containers {
	public static void dropContents(Level level, BlockPos pos, Container container) {
		for (int i = 0; i < container.getContainerSize(); i++) dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), container.getItem(i));
	}

	/** The whole stack as one item entity at a random spot inside the block. */
	public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
		if (stack.isEmpty()) return;
		level.addFreshEntity(new ItemEntity(level, Math.floor(x) + 0.125 + level.random.nextDouble() * 0.75, Math.floor(y) + level.random.nextDouble() * 0.75,
				Math.floor(z) + 0.125 + level.random.nextDouble() * 0.75, stack.copyAndClear()));
	}
}
