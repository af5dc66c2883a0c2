// Stand-in for Minecraft 1.21.1 (host): heightmap types (heights are computed on demand by the chunk).
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
	public enum Types {
		WORLD_SURFACE(s -> !s.isAir()),
		OCEAN_FLOOR_WG(BlockState::blocksMotion),
		MOTION_BLOCKING_NO_LEAVES(s -> s.blocksMotion() && !s.is(BlockTags.LEAVES)); // no fluids here

		private final Predicate<BlockState> isOpaque;

		Types(Predicate<BlockState> isOpaque) { this.isOpaque = isOpaque; }

		public Predicate<BlockState> isOpaque() { return isOpaque; }
	}
}
