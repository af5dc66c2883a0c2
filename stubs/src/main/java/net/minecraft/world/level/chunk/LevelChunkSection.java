// Stand-in for Minecraft 1.21.1 (host): a 16x16x16 section of block states.
package net.minecraft.world.level.chunk;

import java.util.function.Predicate;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunkSection {
	private final PalettedContainer<BlockState> states = new PalettedContainer<>(Blocks.AIR.defaultBlockState());
	private int nonEmptyBlockCount;

	public BlockState getBlockState(int x, int y, int z) { return states.get(x, y, z); }

	public BlockState setBlockState(int x, int y, int z, BlockState state) {
		BlockState old = states.getAndSet(x, y, z, state);
		nonEmptyBlockCount += (state.isAir() ? 0 : 1) - (old.isAir() ? 0 : 1);
		return old;
	}

	public boolean hasOnlyAir() { return nonEmptyBlockCount == 0; }
	public boolean maybeHas(Predicate<BlockState> predicate) { return states.maybeHas(predicate); }
	public PalettedContainer<BlockState> getStates() { return states; }
}
