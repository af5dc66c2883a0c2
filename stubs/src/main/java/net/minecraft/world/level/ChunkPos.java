// Stand-in for Minecraft 1.21.1 (host): chunk (16x16 column) coordinates.
package net.minecraft.world.level;

import java.util.stream.IntStream;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;

public class ChunkPos {
	public static final ChunkPos ZERO = new ChunkPos(0, 0);
	public final int x, z;

	public ChunkPos(int x, int z) {
		this.x = x;
		this.z = z;
	}

	public ChunkPos(BlockPos pos) { this(SectionPos.blockToSectionCoord(pos.getX()), SectionPos.blockToSectionCoord(pos.getZ())); }

	public ChunkPos(long packed) { this((int) packed, (int) (packed >> 32)); }

	public long toLong() { return asLong(x, z); }

	public static long asLong(int x, int z) { return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32; }

	public static int getX(long packed) { return (int) (packed & 0xFFFFFFFFL); }

	public static int getZ(long packed) { return (int) (packed >>> 32 & 0xFFFFFFFFL); }

	public int getMiddleBlockX() { return getBlockX(8); }

	public int getMiddleBlockZ() { return getBlockZ(8); }

	public int getMinBlockX() { return SectionPos.sectionToBlockCoord(x); }

	public int getMinBlockZ() { return SectionPos.sectionToBlockCoord(z); }

	public int getMaxBlockX() { return getBlockX(15); }

	public int getMaxBlockZ() { return getBlockZ(15); }

	public int getBlockX(int offset) { return SectionPos.sectionToBlockCoord(x, offset); }

	public int getBlockZ(int offset) { return SectionPos.sectionToBlockCoord(z, offset); }

	public BlockPos getMiddleBlockPosition(int y) { return new BlockPos(getMiddleBlockX(), y, getMiddleBlockZ()); }

	public BlockPos getWorldPosition() { return new BlockPos(getMinBlockX(), 0, getMinBlockZ()); }

	public int distanceSquared(ChunkPos o) { return distanceSquared(o.x, o.z); }

	private int distanceSquared(int ox, int oz) {
		int dx = ox - x, dz = oz - z;
		return dx * dx + dz * dz;
	}

	public static Stream<ChunkPos> rangeClosed(ChunkPos center, int radius) {
		return IntStream.rangeClosed(center.z - radius, center.z + radius).boxed()
				.flatMap(cz -> IntStream.rangeClosed(center.x - radius, center.x + radius).mapToObj(cx -> new ChunkPos(cx, cz)));
	}

	/**
	 * Hashes the packed long, unlike the game, which mixes x and z with its own formula, so hash
	 * values and set order differ.
	 */
	@Override public int hashCode() { return Long.hashCode(toLong()); }

	@Override public boolean equals(Object o) { return this == o || o instanceof ChunkPos c && c.x == x && c.z == z; }

	@Override public String toString() { return "[" + x + ", " + z + "]"; }
}
