// Stand-in for Minecraft 1.21.1 (host): the six block faces / directions.
package net.minecraft.core;

import java.util.Arrays;
import java.util.Iterator;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.phys.Vec3;

public enum Direction implements StringRepresentable {
	DOWN(0, 1, -1, "down", AxisDirection.NEGATIVE, Axis.Y, new Vec3i(0, -1, 0)),
	UP(1, 0, -1, "up", AxisDirection.POSITIVE, Axis.Y, new Vec3i(0, 1, 0)),
	NORTH(2, 3, 2, "north", AxisDirection.NEGATIVE, Axis.Z, new Vec3i(0, 0, -1)),
	SOUTH(3, 2, 0, "south", AxisDirection.POSITIVE, Axis.Z, new Vec3i(0, 0, 1)),
	WEST(4, 5, 1, "west", AxisDirection.NEGATIVE, Axis.X, new Vec3i(-1, 0, 0)),
	EAST(5, 4, 3, "east", AxisDirection.POSITIVE, Axis.X, new Vec3i(1, 0, 0));

	public static final StringRepresentable.EnumCodec<Direction> CODEC = StringRepresentable.fromEnum(Direction::values);
	private static final Direction[] BY_3D = {DOWN, UP, NORTH, SOUTH, WEST, EAST};
	private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};
	private final int data3d, oppositeIndex, data2d;
	private final String name;
	private final Axis axis;
	private final AxisDirection axisDirection;
	private final Vec3i normal;

	Direction(int data3d, int oppositeIndex, int data2d, String name, AxisDirection axisDirection, Axis axis, Vec3i normal) {
		this.data3d = data3d;
		this.oppositeIndex = oppositeIndex;
		this.data2d = data2d;
		this.name = name;
		this.axis = axis;
		this.axisDirection = axisDirection;
		this.normal = normal;
	}

	public int get3DDataValue() { return data3d; }

	public int get2DDataValue() { return data2d; }

	public AxisDirection getAxisDirection() { return axisDirection; }

	public Direction getOpposite() { return from3DDataValue(oppositeIndex); }

	public Direction getClockWise() {
		return switch (this) {
			case NORTH -> EAST;
			case EAST -> SOUTH;
			case SOUTH -> WEST;
			case WEST -> NORTH;
			default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
		};
	}

	public Direction getCounterClockWise() {
		return switch (this) {
			case NORTH -> WEST;
			case EAST -> NORTH;
			case SOUTH -> EAST;
			case WEST -> SOUTH;
			default -> throw new IllegalStateException("Unable to get CCW facing of " + this);
		};
	}

	// Rotates a quarter turn clockwise seen from the positive end of the axis.
	public Direction getClockWise(Axis axis) {
		return switch (axis) {
			case X -> this != WEST && this != EAST ? switch (this) {
				case NORTH -> DOWN;
				case DOWN -> SOUTH;
				case SOUTH -> UP;
				default -> NORTH;
			} : this;
			case Y -> this != UP && this != DOWN ? getClockWise() : this;
			case Z -> this != NORTH && this != SOUTH ? switch (this) {
				case EAST -> DOWN;
				case DOWN -> WEST;
				case WEST -> UP;
				default -> EAST;
			} : this;
		};
	}

	public Direction getCounterClockWise(Axis axis) { return getClockWise(axis).getClockWise(axis).getClockWise(axis); }

	public int getStepX() { return normal.getX(); }

	public int getStepY() { return normal.getY(); }

	public int getStepZ() { return normal.getZ(); }

	public Vec3i getNormal() { return normal; }

	public String getName() { return name; }

	public Axis getAxis() { return axis; }

	public static Direction byName(String name) {
		for (Direction d : values()) if (d.name.equals(name)) return d;
		return null;
	}

	public static Direction from3DDataValue(int i) { return BY_3D[Math.abs(i % 6)]; }

	public static Direction from2DDataValue(int i) { return BY_2D[Math.abs(i % 4)]; }

	public static Direction fromYRot(double yRot) { return from2DDataValue((int) Math.floor(yRot / 90.0 + 0.5) & 3); }

	public float toYRot() { return (float) ((data2d & 3) * 90); }

	public static Direction getRandom(RandomSource random) { return values()[random.nextInt(6)]; }

	public static Direction getNearest(double x, double y, double z) { return getNearest((float) x, (float) y, (float) z); }

	public static Direction getNearest(float x, float y, float z) {
		Direction best = NORTH;
		float max = Float.MIN_VALUE;
		for (Direction d : values()) {
			float dot = x * d.normal.getX() + y * d.normal.getY() + z * d.normal.getZ();
			if (dot > max) {
				max = dot;
				best = d;
			}
		}
		return best;
	}

	public static Direction getNearest(Vec3 v) { return getNearest(v.x, v.y, v.z); }

	public static Direction get(AxisDirection dir, Axis axis) {
		for (Direction d : values()) if (d.axisDirection == dir && d.axis == axis) return d;
		throw new IllegalArgumentException("No such direction: " + dir + " " + axis);
	}

	public static Stream<Direction> stream() { return Stream.of(values()); }

	@Override public String getSerializedName() { return name; }

	@Override public String toString() { return name; }

	public enum Axis implements StringRepresentable, Predicate<Direction> {
		X("x"), Y("y"), Z("z");

		public static final Axis[] VALUES = values();
		public static final StringRepresentable.EnumCodec<Axis> CODEC = StringRepresentable.fromEnum(Axis::values);
		private final String name;

		Axis(String name) { this.name = name; }

		public static Axis byName(String name) { return CODEC.byName(name); }

		public String getName() { return name; }

		public boolean isVertical() { return this == Y; }

		public boolean isHorizontal() { return this != Y; }

		public Plane getPlane() { return this == Y ? Plane.VERTICAL : Plane.HORIZONTAL; }

		public int choose(int x, int y, int z) { return this == X ? x : this == Y ? y : z; }

		public double choose(double x, double y, double z) { return this == X ? x : this == Y ? y : z; }

		@Override public boolean test(Direction d) { return d != null && d.getAxis() == this; }

		@Override public String getSerializedName() { return name; }

		@Override public String toString() { return name; }
	}

	public enum AxisDirection {
		POSITIVE(1, "Towards positive"), NEGATIVE(-1, "Towards negative");

		private final int step;
		private final String name;

		AxisDirection(int step, String name) {
			this.step = step;
			this.name = name;
		}

		public int getStep() { return step; }

		public String getName() { return name; }

		public AxisDirection opposite() { return this == POSITIVE ? NEGATIVE : POSITIVE; }

		@Override public String toString() { return name; }
	}

	public enum Plane implements Iterable<Direction>, Predicate<Direction> {
		HORIZONTAL(new Direction[]{NORTH, EAST, SOUTH, WEST}, new Axis[]{Axis.X, Axis.Z}),
		VERTICAL(new Direction[]{UP, DOWN}, new Axis[]{Axis.Y});

		private final Direction[] faces;
		private final Axis[] axis;

		Plane(Direction[] faces, Axis[] axis) {
			this.faces = faces;
			this.axis = axis;
		}

		public Direction getRandomDirection(RandomSource random) { return faces[random.nextInt(faces.length)]; }

		@Override public boolean test(Direction d) { return d != null && d.getAxis().getPlane() == this; }

		@Override public Iterator<Direction> iterator() { return Arrays.asList(faces).iterator(); }

		public Stream<Direction> stream() { return Arrays.stream(faces); }

		public int length() { return faces.length; }
	}
}
