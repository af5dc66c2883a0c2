// Stand-in for Minecraft 1.21.1 (host): a 16x16x16 section of block states.
package net.minecraft.world.level.chunk;

import java.util.function.Predicate;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class LevelChunkSection {
	private final PalettedContainer<BlockState> states;
	private int nonEmptyBlockCount;

	public LevelChunkSection(PalettedContainer<BlockState> states) { // stand-in only
		this.states = states;
		recalcBlockCounts();
	}

	public LevelChunkSection() { this(new PalettedContainer<>(Blocks.AIR.defaultBlockState())); } // stand-in only

	public BlockState getBlockState(int x, int y, int z) { return states.get(x, y, z); }

	public FluidState getFluidState(int x, int y, int z) { return states.get(x, y, z).getFluidState(); }

	public BlockState setBlockState(int x, int y, int z, BlockState state) { return setBlockState(x, y, z, state, true); }

	public BlockState setBlockState(int x, int y, int z, BlockState state, boolean useLocks) {
		BlockState old = states.getAndSet(x, y, z, state);
		if (!old.isAir()) nonEmptyBlockCount--;
		if (!state.isAir()) nonEmptyBlockCount++;
		return old;
	}

	public boolean hasOnlyAir() { return nonEmptyBlockCount == 0; }

	public boolean maybeHas(Predicate<BlockState> predicate) { return states.maybeHas(predicate); }

	public PalettedContainer<BlockState> getStates() { return states; }

	public void recalcBlockCounts() {
		int[] n = {0};
		states.count((s, c) -> { if (!s.isAir()) n[0] += c; });
		nonEmptyBlockCount = n[0];
	}
}
