// Stand-in for Minecraft 1.21.1 (host): an entity in a level with plain physics.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
	private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
	private final EntityType<?> type;
	private Level level;
	private final int id = ENTITY_COUNTER.incrementAndGet();
	protected final RandomSource random = RandomSource.create();
	/**
	 * This is two random longs with no version bits set, whereas the game gives entities a random
	 * version-4 UUID.
	 */
	protected UUID uuid = new UUID(random.nextLong(), random.nextLong());
	public int tickCount;
	public float walkDist;
	private Vec3 position = Vec3.ZERO, deltaMovement = Vec3.ZERO;
	private BlockPos blockPosition = BlockPos.ZERO;
	private float yRot, xRot;
	private AABB bb;
	protected boolean onGround;
	public boolean horizontalCollision;
	private boolean removed, shiftKeyDown;
	private Component customName;
	private CompoundTag persistentData;

	public Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
		setPos(0, 0, 0);
	}

	public EntityType<?> getType() { return type; }
	public Level level() { return level; }
	public void setLevel(Level level) { this.level = level; }
	public int getId() { return id; }
	public UUID getUUID() { return uuid; }
	public RandomSource getRandom() { return random; }
	public DamageSources damageSources() { return level.damageSources(); }
	public Vec3 position() { return position; }
	public double getX() { return position.x; }
	public double getY() { return position.y; }
	public double getZ() { return position.z; }
	public int getBlockX() { return blockPosition.getX(); }
	public int getBlockZ() { return blockPosition.getZ(); }
	public BlockPos blockPosition() { return blockPosition; }
	public ChunkPos chunkPosition() { return new ChunkPos(blockPosition); }
	/**
	 * The eye height is always 0.85 of the box height, whereas the game reads it from the type's
	 * dimensions, which some types set otherwise.
	 */
	public double getEyeY() { return position.y + getBbHeight() * 0.85; }
	public Vec3 getEyePosition() { return new Vec3(position.x, getEyeY(), position.z); }
	public float getBbWidth() { return type.getWidth() * scaleFactor(); }
	public float getBbHeight() { return type.getHeight() * scaleFactor(); }
	float scaleFactor() { return 1F; }
	public AABB getBoundingBox() { return bb; }
	public final void refreshDimensions() { setPos(position.x, position.y, position.z); }

	public void setPos(double x, double y, double z) {
		position = new Vec3(x, y, z);
		blockPosition = BlockPos.containing(x, y, z);
		double w = getBbWidth() / 2.0;
		bb = new AABB(x - w, y, z - w, x + w, y + getBbHeight(), z + w);
	}

	public void moveTo(double x, double y, double z, float yRot, float xRot) {
		setPos(x, y, z);
		setYRot(yRot);
		setXRot(xRot);
	}

	public void moveTo(double x, double y, double z) { setPos(x, y, z); }
	public float getYRot() { return yRot; }
	public void setYRot(float yRot) { this.yRot = yRot; }
	public float getXRot() { return xRot; }
	public void setXRot(float xRot) { this.xRot = xRot; }
	public Direction getDirection() { return Direction.fromYRot(yRot); }
	public Vec3 getDeltaMovement() { return deltaMovement; }
	public void setDeltaMovement(Vec3 v) { deltaMovement = v; }
	public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
	public boolean onGround() { return onGround; }
	public double distanceToSqr(Entity e) { return distanceToSqr(e.position); }
	public double distanceToSqr(Vec3 v) { return position.distanceToSqr(v); }
	public double distanceToSqr(double x, double y, double z) { return position.distanceToSqr(x, y, z); }
	public boolean isShiftKeyDown() { return shiftKeyDown; }
	public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
	/**
	 * Crouching follows the shift key here, whereas the game counts an entity as crouching only
	 * when its pose is CROUCHING.
	 */
	public boolean isCrouching() { return shiftKeyDown; }
	public boolean isSpectator() { return false; }
	public boolean isAlive() { return !removed; }
	public void setCustomName(Component name) { customName = name; }
	public Component getCustomName() { return customName; }
	public Component getName() { return customName != null ? customName : type.getDescription(); }
	public void sendSystemMessage(Component message) {}
	public boolean isRemoved() { return removed; }
	public void remove(RemovalReason reason) { removed = true; }
	public final void discard() { remove(RemovalReason.DISCARDED); }
	public void kill() { remove(RemovalReason.KILLED); }
	public boolean hurt(DamageSource source, float amount) { return false; }
	/**
	 * Only removal counts here; the game also weighs the invulnerable flag, fire immunity and fall
	 * immunity against the damage type's tags.
	 */
	public boolean isInvulnerableTo(DamageSource source) { return removed; }
	public float maxUpStep() { return 0F; }
	protected double getDefaultGravity() { return 0; }

	/** NeoForge extension: data kept with the entity for mods. */
	public CompoundTag getPersistentData() {
		if (persistentData == null) persistentData = new CompoundTag();
		return persistentData;
	}

	/**
	 * This only counts ticks and discards entities below the world, whereas the game's base tick
	 * also handles fire, fluids and portals.
	 */
	public void tick() {
		tickCount++;
		if (position.y < level.getMinBuildHeight() - 64) discard();
	}

	/** Moves by the given amount, stopped by the collision shapes of blocks; steps up low ledges; walkDist grows by 0.6 a block moved horizontally. */
	public void move(MoverType type, Vec3 m) {
		// Only block collision shapes stop movement here, not collidable entities or the world
		// border as in the game.
		AABB box = bb;
		Vec3 done = collide(box, m, collisionBoxes(box.expandTowards(m.x, m.y, m.z).inflate(1e-7)));
		float step = maxUpStep();
		if (step > 0 && (onGround || m.y < 0 && done.y != m.y) && (done.x != m.x || done.z != m.z)) {
			List<AABB> more = collisionBoxes(box.expandTowards(m.x, step, m.z).inflate(1e-7));
			double up = collide(box, new Vec3(0, step, 0), more).y;
			AABB b2 = box.move(0, up, 0);
			Vec3 side = collide(b2, new Vec3(m.x, 0, m.z), more);
			double down = collide(b2.move(side.x, 0, side.z), new Vec3(0, Math.min(0, m.y) - up, 0), more).y;
			if (side.horizontalDistanceSqr() > done.horizontalDistanceSqr() + 1e-9) done = new Vec3(side.x, up + down, side.z);
		}
		setPos(position.x + done.x, position.y + done.y, position.z + done.z);
		walkDist += (float) Math.sqrt(done.horizontalDistanceSqr()) * 0.6F;
		boolean hx = done.x != m.x, hz = done.z != m.z, vertical = done.y != m.y;
		horizontalCollision = hx || hz;
		onGround = vertical && m.y < 0;
		// Any vertical stop zeroes y here, whereas the game lets the block below set it, so slime
		// blocks and beds bounce.
		setDeltaMovement(hx ? 0 : deltaMovement.x, vertical ? 0 : deltaMovement.y, hz ? 0 : deltaMovement.z);
	}

	private List<AABB> collisionBoxes(AABB area) {
		List<AABB> out = new ArrayList<>();
		for (BlockPos p : BlockPos.betweenClosed(BlockPos.containing(area.minX, area.minY - 1, area.minZ), BlockPos.containing(area.maxX, area.maxY, area.maxZ)))
			for (AABB b : level.getBlockState(p).getCollisionShape(level, p).toAabbs()) {
				AABB s = b.move(p);
				if (s.intersects(area)) out.add(s);
			}
		return out;
	}

	private static Vec3 collide(AABB box, Vec3 m, List<AABB> shapes) {
		double dy = clip(box, shapes, Direction.Axis.Y, m.y), dx, dz = 0;
		box = box.move(0, dy, 0);
		boolean zFirst = Math.abs(m.x) < Math.abs(m.z);
		if (zFirst) box = box.move(0, 0, dz = clip(box, shapes, Direction.Axis.Z, m.z));
		box = box.move(dx = clip(box, shapes, Direction.Axis.X, m.x), 0, 0);
		if (!zFirst) dz = clip(box, shapes, Direction.Axis.Z, m.z);
		return new Vec3(dx, dy, dz);
	}

	private static double clip(AABB b, List<AABB> shapes, Direction.Axis a, double d) {
		next:
		for (AABB s : shapes) {
			for (Direction.Axis o : Direction.Axis.VALUES)
				if (o != a && (b.max(o) <= s.min(o) + 1e-7 || b.min(o) >= s.max(o) - 1e-7)) continue next;
			if (d > 0 && b.max(a) <= s.min(a) + 1e-7) d = Math.min(d, s.min(a) - b.max(a));
			else if (d < 0 && b.min(a) >= s.max(a) - 1e-7) d = Math.max(d, s.max(a) - b.min(a));
		}
		return d;
	}

	public void load(CompoundTag tag) {
		// Rotation is read from Yaw and Pitch floats, whereas the game reads a two-float Rotation
		// list; motion over 10 on an axis is kept here but zeroed by the game.
		ListTag pos = tag.getList("Pos", Tag.TAG_DOUBLE), motion = tag.getList("Motion", Tag.TAG_DOUBLE);
		if (motion.size() == 3) setDeltaMovement(motion.getDouble(0), motion.getDouble(1), motion.getDouble(2));
		if (pos.size() == 3) moveTo(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2), tag.getFloat("Yaw"), tag.getFloat("Pitch"));
		if (tag.hasUUID("UUID")) uuid = tag.getUUID("UUID");
		if (tag.contains("NeoForgeData", Tag.TAG_COMPOUND)) persistentData = tag.getCompound("NeoForgeData");
	}

	public enum RemovalReason { KILLED, DISCARDED }
}
