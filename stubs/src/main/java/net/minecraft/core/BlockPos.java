// Stand-in for Minecraft 1.21.1 (host): block positions.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;
import net.minecraft.util.Mth;

public class BlockPos extends Vec3i {
	public static final Codec<BlockPos> CODEC = Codec.INT.listOf().comapFlatMap(
			l -> l.size() == 3 ? DataResult.success(new BlockPos(l.get(0), l.get(1), l.get(2))) : DataResult.error(() -> "Block position needs 3 coordinates: " + l),
			p -> List.of(p.getX(), p.getY(), p.getZ()));
	public static final BlockPos ZERO = new BlockPos(0, 0, 0);

	public BlockPos(int x, int y, int z) { super(x, y, z); }
	public static BlockPos of(long packed) { return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38)); }
	public static BlockPos containing(double x, double y, double z) { return new BlockPos(Mth.floor(x), Mth.floor(y), Mth.floor(z)); }
	public static BlockPos containing(Position p) { return containing(p.x(), p.y(), p.z()); }
	public long asLong() { return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | (long) y & 0xFFFL; }
	/**
	 * This always returns a new instance here, while Minecraft returns this when all three offsets
	 * are zero.
	 */
	public BlockPos offset(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }
	public BlockPos offset(Vec3i v) { return offset(v.x, v.y, v.z); }
	public BlockPos subtract(Vec3i v) { return offset(-v.x, -v.y, -v.z); }
	public BlockPos above() { return above(1); }
	public BlockPos above(int n) { return offset(0, n, 0); }
	public BlockPos below() { return offset(0, -1, 0); }
	public BlockPos east() { return east(1); }
	public BlockPos east(int n) { return offset(n, 0, 0); }
	public BlockPos relative(Direction d) { return relative(d, 1); }
	/**
	 * This is also new for n of 0, where Minecraft returns this.
	 */
	public BlockPos relative(Direction d, int n) { return offset(d.getStepX() * n, d.getStepY() * n, d.getStepZ() * n); }
	public BlockPos immutable() { return this; }

	// Iterates x fastest, then y, then z, yielding one reused mutable position (as the game does).
	public static Iterable<BlockPos> betweenClosed(BlockPos a, BlockPos b) {
		return betweenClosed(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.min(a.z, b.z), Math.max(a.x, b.x), Math.max(a.y, b.y), Math.max(a.z, b.z));
	}

	public static Iterable<BlockPos> betweenClosed(int x0, int y0, int z0, int x1, int y1, int z1) {
		int sx = x1 - x0 + 1, sy = y1 - y0 + 1;
		long total = (long) sx * sy * (z1 - z0 + 1);
		return () -> new Iterator<>() {
			final MutableBlockPos cursor = new MutableBlockPos();
			long i;
			public boolean hasNext() { return i < total; }
			public BlockPos next() { long k = i++; return cursor.set(x0 + (int) (k % sx), y0 + (int) (k / sx % sy), z0 + (int) (k / sx / sy)); }
		};
	}

	public static Stream<BlockPos> betweenClosedStream(BlockPos a, BlockPos b) { return StreamSupport.stream(betweenClosed(a, b).spliterator(), false); }

	public static class MutableBlockPos extends BlockPos {
		public MutableBlockPos() { super(0, 0, 0); }
		public MutableBlockPos(int x, int y, int z) { super(x, y, z); }
		public MutableBlockPos(double x, double y, double z) { super(Mth.floor(x), Mth.floor(y), Mth.floor(z)); }
		public MutableBlockPos set(int x, int y, int z) { this.x = x; this.y = y; this.z = z; return this; }
		public MutableBlockPos set(double x, double y, double z) { return set(Mth.floor(x), Mth.floor(y), Mth.floor(z)); }
		@Override public BlockPos immutable() { return new BlockPos(x, y, z); }
	}
}
