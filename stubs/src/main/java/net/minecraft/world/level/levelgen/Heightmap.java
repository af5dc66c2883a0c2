// Stand-in for Minecraft 1.21.1 (host): heightmap types (heights are computed on demand by the chunk).
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;

import net.minecraft.tags.BlockTags;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
	public static final Predicate<BlockState> NOT_AIR = s -> !s.isAir();
	public static final Predicate<BlockState> MATERIAL_MOTION_BLOCKING = s -> s.blocksMotion() || !s.getFluidState().isEmpty();

	public enum Types implements StringRepresentable {
		WORLD_SURFACE_WG("WORLD_SURFACE_WG", NOT_AIR),
		WORLD_SURFACE("WORLD_SURFACE", NOT_AIR),
		OCEAN_FLOOR_WG("OCEAN_FLOOR_WG", BlockState::blocksMotion),
		OCEAN_FLOOR("OCEAN_FLOOR", BlockState::blocksMotion),
		MOTION_BLOCKING("MOTION_BLOCKING", MATERIAL_MOTION_BLOCKING),
		MOTION_BLOCKING_NO_LEAVES("MOTION_BLOCKING_NO_LEAVES", s -> MATERIAL_MOTION_BLOCKING.test(s) && !s.is(BlockTags.LEAVES));

		private final String serializationKey;
		private final Predicate<BlockState> isOpaque;

		Types(String key, Predicate<BlockState> isOpaque) {
			this.serializationKey = key;
			this.isOpaque = isOpaque;
		}

		public Predicate<BlockState> isOpaque() { return isOpaque; }
		@Override public String getSerializedName() { return serializationKey; }
	}
}
