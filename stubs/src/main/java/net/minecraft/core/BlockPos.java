// Stand-in for Minecraft 1.21.1 (host): block positions.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import io.netty.buffer.ByteBuf;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class BlockPos extends Vec3i {
	public static final Codec<BlockPos> CODEC = Codec.INT.listOf().comapFlatMap(
			l -> l.size() == 3 ? com.mojang.serialization.DataResult.success(new BlockPos(l.get(0), l.get(1), l.get(2)))
					: com.mojang.serialization.DataResult.error(() -> "Block position needs 3 coordinates: " + l),
			p -> List.of(p.getX(), p.getY(), p.getZ()));
	public static final StreamCodec<ByteBuf, BlockPos> STREAM_CODEC = StreamCodec.of((b, p) -> b.writeLong(p.asLong()), b -> BlockPos.of(b.readLong()));
	public static final BlockPos ZERO = new BlockPos(0, 0, 0);

	public BlockPos(int x, int y, int z) { super(x, y, z); }

	public BlockPos(Vec3i v) { this(v.getX(), v.getY(), v.getZ()); }

	public static int getX(long packed) { return (int) (packed >> 38); }

	public static int getY(long packed) { return (int) (packed << 52 >> 52); }

	public static int getZ(long packed) { return (int) (packed << 26 >> 38); }

	public static BlockPos of(long packed) { return new BlockPos(getX(packed), getY(packed), getZ(packed)); }

	public static BlockPos containing(double x, double y, double z) { return new BlockPos(Mth.floor(x), Mth.floor(y), Mth.floor(z)); }

	public static BlockPos containing(Position p) { return containing(p.x(), p.y(), p.z()); }

	public long asLong() { return asLong(getX(), getY(), getZ()); }

	public static long asLong(int x, int y, int z) { return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | (long) y & 0xFFFL; }

	public Vec3 getCenter() { return Vec3.atCenterOf(this); }

	@Override public BlockPos offset(int dx, int dy, int dz) { return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(getX() + dx, getY() + dy, getZ() + dz); }

	@Override public BlockPos offset(Vec3i v) { return offset(v.getX(), v.getY(), v.getZ()); }

	@Override public BlockPos subtract(Vec3i v) { return offset(-v.getX(), -v.getY(), -v.getZ()); }

	@Override public BlockPos multiply(int f) { return f == 1 ? this : new BlockPos(getX() * f, getY() * f, getZ() * f); }

	@Override public BlockPos above() { return relative(Direction.UP); }

	@Override public BlockPos above(int n) { return relative(Direction.UP, n); }

	@Override public BlockPos below() { return relative(Direction.DOWN); }

	@Override public BlockPos below(int n) { return relative(Direction.DOWN, n); }

	@Override public BlockPos north() { return relative(Direction.NORTH); }

	@Override public BlockPos north(int n) { return relative(Direction.NORTH, n); }

	@Override public BlockPos south() { return relative(Direction.SOUTH); }

	@Override public BlockPos south(int n) { return relative(Direction.SOUTH, n); }

	@Override public BlockPos west() { return relative(Direction.WEST); }

	@Override public BlockPos west(int n) { return relative(Direction.WEST, n); }

	@Override public BlockPos east() { return relative(Direction.EAST); }

	@Override public BlockPos east(int n) { return relative(Direction.EAST, n); }

	@Override public BlockPos relative(Direction d) { return relative(d, 1); }

	@Override public BlockPos relative(Direction d, int n) { return n == 0 ? this : new BlockPos(getX() + d.getStepX() * n, getY() + d.getStepY() * n, getZ() + d.getStepZ() * n); }

	@Override
	public BlockPos relative(Direction.Axis axis, int n) {
		return n == 0 ? this : new BlockPos(getX() + (axis == Direction.Axis.X ? n : 0), getY() + (axis == Direction.Axis.Y ? n : 0), getZ() + (axis == Direction.Axis.Z ? n : 0));
	}

	@Override public BlockPos cross(Vec3i v) { return new BlockPos(super.cross(v)); }

	public BlockPos immutable() { return this; }

	public BlockPos.MutableBlockPos mutable() { return new MutableBlockPos(getX(), getY(), getZ()); }

	public static Iterable<BlockPos> betweenClosed(BlockPos a, BlockPos b) {
		return betweenClosed(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()), Math.min(a.getZ(), b.getZ()),
				Math.max(a.getX(), b.getX()), Math.max(a.getY(), b.getY()), Math.max(a.getZ(), b.getZ()));
	}

	// Iterates x fastest, then y, then z, yielding one reused mutable position (as the game does).
	public static Iterable<BlockPos> betweenClosed(int x0, int y0, int z0, int x1, int y1, int z1) {
		int sx = x1 - x0 + 1, sy = y1 - y0 + 1, sz = z1 - z0 + 1;
		long total = (long) sx * sy * sz;
		return () -> new Iterator<>() {
			final MutableBlockPos cursor = new MutableBlockPos();
			long index;

			public boolean hasNext() { return index < total; }

			public BlockPos next() {
				if (index >= total) throw new NoSuchElementException();
				long i = index++;
				return cursor.set(x0 + (int) (i % sx), y0 + (int) (i / sx % sy), z0 + (int) (i / sx / sy));
			}
		};
	}

	public static Stream<BlockPos> betweenClosedStream(BlockPos a, BlockPos b) { return StreamSupport.stream(betweenClosed(a, b).spliterator(), false); }

	public static Stream<BlockPos> betweenClosedStream(AABB box) {
		return betweenClosedStream(containing(box.minX, box.minY, box.minZ), containing(box.maxX, box.maxY, box.maxZ));
	}

	public static Stream<BlockPos> betweenClosedStream(int x0, int y0, int z0, int x1, int y1, int z1) {
		return StreamSupport.stream(betweenClosed(x0, y0, z0, x1, y1, z1).spliterator(), false);
	}

	public static class MutableBlockPos extends BlockPos {
		public MutableBlockPos() { this(0, 0, 0); }

		public MutableBlockPos(int x, int y, int z) { super(x, y, z); }

		public MutableBlockPos(double x, double y, double z) { this(Mth.floor(x), Mth.floor(y), Mth.floor(z)); }

		@Override public BlockPos offset(int dx, int dy, int dz) { return super.offset(dx, dy, dz).immutable(); }

		@Override public BlockPos relative(Direction d, int n) { return super.relative(d, n).immutable(); }

		@Override public BlockPos relative(Direction.Axis axis, int n) { return super.relative(axis, n).immutable(); }

		public MutableBlockPos set(int x, int y, int z) {
			setX(x);
			setY(y);
			setZ(z);
			return this;
		}

		public MutableBlockPos set(double x, double y, double z) { return set(Mth.floor(x), Mth.floor(y), Mth.floor(z)); }

		public MutableBlockPos set(Vec3i v) { return set(v.getX(), v.getY(), v.getZ()); }

		public MutableBlockPos setWithOffset(Vec3i v, Direction d) { return set(v.getX() + d.getStepX(), v.getY() + d.getStepY(), v.getZ() + d.getStepZ()); }

		public MutableBlockPos setWithOffset(Vec3i v, int dx, int dy, int dz) { return set(v.getX() + dx, v.getY() + dy, v.getZ() + dz); }

		public MutableBlockPos move(Direction d) { return move(d, 1); }

		public MutableBlockPos move(Direction d, int n) { return set(getX() + d.getStepX() * n, getY() + d.getStepY() * n, getZ() + d.getStepZ() * n); }

		public MutableBlockPos move(int dx, int dy, int dz) { return set(getX() + dx, getY() + dy, getZ() + dz); }

		public MutableBlockPos move(Vec3i v) { return move(v.getX(), v.getY(), v.getZ()); }

		@Override public MutableBlockPos setX(int x) {
			super.setX(x);
			return this;
		}

		@Override public MutableBlockPos setY(int y) {
			super.setY(y);
			return this;
		}

		@Override public MutableBlockPos setZ(int z) {
			super.setZ(z);
			return this;
		}

		@Override public BlockPos immutable() { return new BlockPos(this); }
	}
}
