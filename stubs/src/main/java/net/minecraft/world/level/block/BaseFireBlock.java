// Stand-in for Minecraft 1.21.1 (host): fire base class.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BaseFireBlock extends Block {
	public BaseFireBlock(Properties properties, float fireDamage) { super(properties); }

	/**
	 * Always plain fire; the game chooses soul fire by the block below.
	 */
	public static BlockState getState(BlockGetter reader, BlockPos pos) { return Blocks.FIRE.defaultBlockState(); }
}
