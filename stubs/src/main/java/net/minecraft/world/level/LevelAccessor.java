// Stand-in for Minecraft 1.21.1 (host): read/write access to a level.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor extends LevelReader, EntityGetter {
	boolean setBlock(BlockPos pos, BlockState state, int flags);

	default boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) { return setBlock(pos, state, flags); }

	boolean removeBlock(BlockPos pos, boolean isMoving);

	default boolean destroyBlock(BlockPos pos, boolean dropBlock) { return destroyBlock(pos, dropBlock, null); }

	default boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity entity) { return destroyBlock(pos, dropBlock, entity, 512); }

	boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity entity, int recursionLeft);

	boolean addFreshEntity(Entity entity);

	void scheduleTick(BlockPos pos, Block block, int delay);

	RandomSource getRandom();

	MinecraftServer getServer();
}
