// Stand-in for Minecraft 1.21.1 (host): an entity in a level with plain physics.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class Entity {
	private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
	private final EntityType<?> type;
	private Level level;
	private int id = ENTITY_COUNTER.incrementAndGet();
	protected final RandomSource random = RandomSource.create();
	protected UUID uuid = new UUID(random.nextLong(), random.nextLong());
	public int tickCount;
	public double xo, yo, zo;
	private Vec3 position = Vec3.ZERO;
	private BlockPos blockPosition = BlockPos.ZERO;
	private Vec3 deltaMovement = Vec3.ZERO;
	private float yRot, xRot;
	private AABB bb = new AABB(0, 0, 0, 0, 0, 0);
	protected boolean onGround;
	public boolean horizontalCollision, verticalCollision, noPhysics;
	public float fallDistance;
	private RemovalReason removalReason;
	private Component customName;
	private final Set<String> tags = new HashSet<>();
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

	// ---- position and box ----
	public Vec3 position() { return position; }
	public double getX() { return position.x; }
	public double getY() { return position.y; }
	public double getZ() { return position.z; }
	public int getBlockX() { return blockPosition.getX(); }
	public int getBlockZ() { return blockPosition.getZ(); }
	public BlockPos blockPosition() { return blockPosition; }
	public ChunkPos chunkPosition() { return new ChunkPos(blockPosition); }
	public double getEyeY() { return position.y + getEyeHeight(); }
	public float getEyeHeight() { return getBbHeight() * 0.85F; }
	public Vec3 getEyePosition() { return new Vec3(position.x, getEyeY(), position.z); }
	public float getBbWidth() { return type.getWidth() * scaleFactor(); }
	public float getBbHeight() { return type.getHeight() * scaleFactor(); }
	float scaleFactor() { return 1F; }
	public AABB getBoundingBox() { return bb; }

	protected AABB makeBoundingBox() {
		double w = getBbWidth() / 2.0;
		return new AABB(position.x - w, position.y, position.z - w, position.x + w, position.y + getBbHeight(), position.z + w);
	}

	public final void refreshDimensions() { bb = makeBoundingBox(); }

	public final void setPosRaw(double x, double y, double z) {
		if (position.x != x || position.y != y || position.z != z) {
			position = new Vec3(x, y, z);
			blockPosition = BlockPos.containing(x, y, z);
		}
	}

	public void setPos(double x, double y, double z) {
		setPosRaw(x, y, z);
		bb = makeBoundingBox();
	}

	public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }

	public void moveTo(double x, double y, double z, float yRot, float xRot) {
		setPos(x, y, z);
		xo = x; yo = y; zo = z;
		setYRot(yRot); setXRot(xRot);
	}

	public void moveTo(double x, double y, double z) { moveTo(x, y, z, yRot, xRot); }

	public float getYRot() { return yRot; }
	public void setYRot(float yRot) { if (Float.isFinite(yRot)) this.yRot = yRot; }
	public float getXRot() { return xRot; }
	public void setXRot(float xRot) { if (Float.isFinite(xRot)) this.xRot = Math.max(-90, Math.min(90, xRot)); }
	public Direction getDirection() { return Direction.fromYRot(yRot); }

	public Vec3 getLookAngle() {
		double ry = Math.toRadians(-yRot), rx = Math.toRadians(-xRot);
		double c = Math.cos(rx);
		return new Vec3(Math.sin(ry) * c, Math.sin(rx), Math.cos(ry) * c);
	}

	public Vec3 getDeltaMovement() { return deltaMovement; }
	public void setDeltaMovement(Vec3 v) { deltaMovement = v; }
	public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
	public void addDeltaMovement(Vec3 v) { deltaMovement = deltaMovement.add(v); }
	public boolean onGround() { return onGround; }

	public double distanceTo(Entity e) { return Math.sqrt(distanceToSqr(e)); }
	public double distanceToSqr(Entity e) { return distanceToSqr(e.position()); }
	public double distanceToSqr(Vec3 v) { return distanceToSqr(v.x, v.y, v.z); }

	public double distanceToSqr(double x, double y, double z) {
		double dx = position.x - x, dy = position.y - y, dz = position.z - z;
		return dx * dx + dy * dy + dz * dz;
	}

	// ---- state ----
	private boolean shiftKeyDown;

	public boolean isShiftKeyDown() { return shiftKeyDown; }
	public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
	public boolean isCrouching() { return shiftKeyDown; }
	public boolean isSpectator() { return false; }
	public boolean isCurrentlyGlowing() { return false; }
	public boolean isAlive() { return !isRemoved(); }
	public boolean isNoGravity() { return false; }
	public boolean ignoreExplosion(net.minecraft.world.level.Explosion explosion) { return false; }
	public boolean hasCustomName() { return customName != null; }
	public Component getCustomName() { return customName; }
	public void setCustomName(Component name) { customName = name; }
	public Component getName() { return customName != null ? customName : getTypeName(); }
	protected Component getTypeName() { return type.getDescription(); }
	public Component getDisplayName() { return getName(); }
	public Set<String> getTags() { return tags; }
	public boolean addTag(String tag) { return tags.size() < 1024 && tags.add(tag); }

	/** NeoForge extension: data kept with the entity for mods. */
	public CompoundTag getPersistentData() {
		if (persistentData == null) persistentData = new CompoundTag();
		return persistentData;
	}

	public void sendSystemMessage(Component message) {}

	// ---- removal ----
	public boolean isRemoved() { return removalReason != null; }
	public final void setRemoved(RemovalReason reason) { if (removalReason == null) removalReason = reason; }
	public void remove(RemovalReason reason) { setRemoved(reason); }
	public final void discard() { remove(RemovalReason.DISCARDED); }
	public void kill() { remove(RemovalReason.KILLED); }

	public boolean hurt(DamageSource source, float amount) { return false; }

	public boolean isInvulnerableTo(DamageSource source) {
		return isRemoved();
	}

	// ---- ticking ----
	public void tick() { baseTick(); }

	public void baseTick() {
		xo = position.x; yo = position.y; zo = position.z;
		tickCount++;
		if (position.y < level.getMinBuildHeight() - 64) onBelowWorld();
	}

	protected void onBelowWorld() { discard(); }

	public float maxUpStep() { return 0F; }

	/** Moves by the given amount, stopped by the collision shapes of blocks; steps up low ledges. */
	public void move(MoverType type, Vec3 motion) {
		if (noPhysics) {
			setPos(position.x + motion.x, position.y + motion.y, position.z + motion.z);
			return;
		}
		AABB box = getBoundingBox();
		List<AABB> shapes = collisionBoxes(box.expandTowards(motion.x, motion.y, motion.z).inflate(1e-7));
		Vec3 done = collide(box, motion, shapes);
		boolean hx = done.x != motion.x, hz = done.z != motion.z;
		boolean ground = onGround || motion.y < 0 && done.y != motion.y;
		float step = maxUpStep();
		if (step > 0 && ground && (hx || hz)) {
			AABB up = box.expandTowards(motion.x, step, motion.z).inflate(1e-7);
			List<AABB> more = collisionBoxes(up);
			Vec3 lifted = collide(box, new Vec3(0, step, 0), more);
			AABB b2 = box.move(0, lifted.y, 0);
			Vec3 side = collide(b2, new Vec3(motion.x, 0, motion.z), more);
			AABB b3 = b2.move(side.x, 0, side.z);
			Vec3 down = collide(b3, new Vec3(0, -lifted.y + Math.min(0, motion.y), 0), more);
			if (side.horizontalDistanceSqr() > done.horizontalDistanceSqr() + 1e-9) {
				done = new Vec3(side.x, lifted.y + down.y, side.z);
				hx = done.x != motion.x; hz = done.z != motion.z;
			}
		}
		setPos(position.x + done.x, position.y + done.y, position.z + done.z);
		horizontalCollision = hx || hz;
		verticalCollision = done.y != motion.y;
		onGround = verticalCollision && motion.y < 0;
		if (onGround) {
			if (fallDistance > 0) checkFallDamage(fallDistance);
			fallDistance = 0;
		} else if (done.y < 0) fallDistance -= (float) done.y;
		Vec3 v = deltaMovement;
		setDeltaMovement(hx ? 0 : v.x, verticalCollision ? 0 : v.y, hz ? 0 : v.z);
	}

	protected void checkFallDamage(float distance) {}

	/** The boxes of all block collision shapes touching the given area. */
	protected List<AABB> collisionBoxes(AABB area) {
		List<AABB> out = new ArrayList<>();
		int x0 = (int) Math.floor(area.minX), x1 = (int) Math.floor(area.maxX);
		int y0 = (int) Math.floor(area.minY) - 1, y1 = (int) Math.floor(area.maxY);
		int z0 = (int) Math.floor(area.minZ), z1 = (int) Math.floor(area.maxZ);
		BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
		for (int x = x0; x <= x1; x++)
			for (int z = z0; z <= z1; z++)
				for (int y = y0; y <= y1; y++) {
					p.set(x, y, z);
					BlockState s = level.getBlockState(p);
					if (s.isAir()) continue;
					VoxelShape shape = s.getCollisionShape(level, p);
					if (shape.isEmpty()) continue;
					for (AABB b : shape.toAabbs()) {
						AABB m = b.move(x, y, z);
						if (m.intersects(area)) out.add(m);
					}
				}
		return out;
	}

	static Vec3 collide(AABB box, Vec3 m, List<AABB> shapes) {
		double dy = m.y;
		for (AABB s : shapes) dy = clipY(s, box, dy);
		box = box.move(0, dy, 0);
		double dx = m.x, dz = m.z;
		boolean zFirst = Math.abs(dx) < Math.abs(dz);
		if (zFirst) {
			for (AABB s : shapes) dz = clipZ(s, box, dz);
			box = box.move(0, 0, dz);
		}
		for (AABB s : shapes) dx = clipX(s, box, dx);
		box = box.move(dx, 0, 0);
		if (!zFirst) for (AABB s : shapes) dz = clipZ(s, box, dz);
		return new Vec3(dx, dy, dz);
	}

	private static final double EPS = 1e-7;

	private static double clip(double d, double boxMin, double boxMax, double sMin, double sMax) {
		if (d > 0 && boxMax <= sMin + EPS) return Math.min(d, sMin - boxMax);
		if (d < 0 && boxMin >= sMax - EPS) return Math.max(d, sMax - boxMin);
		return d;
	}

	private static boolean overlap(double a0, double a1, double b0, double b1) { return a1 > b0 + EPS && a0 < b1 - EPS; }

	private static double clipX(AABB s, AABB b, double d) {
		return overlap(b.minY, b.maxY, s.minY, s.maxY) && overlap(b.minZ, b.maxZ, s.minZ, s.maxZ) ? clip(d, b.minX, b.maxX, s.minX, s.maxX) : d;
	}

	private static double clipY(AABB s, AABB b, double d) {
		return overlap(b.minX, b.maxX, s.minX, s.maxX) && overlap(b.minZ, b.maxZ, s.minZ, s.maxZ) ? clip(d, b.minY, b.maxY, s.minY, s.maxY) : d;
	}

	private static double clipZ(AABB s, AABB b, double d) {
		return overlap(b.minX, b.maxX, s.minX, s.maxX) && overlap(b.minY, b.maxY, s.minY, s.maxY) ? clip(d, b.minZ, b.maxZ, s.minZ, s.maxZ) : d;
	}

	/** Entities with simple physics: gravity, drag, ground friction. */
	protected void applyGravity() {
		if (!isNoGravity()) setDeltaMovement(deltaMovement.add(0, -getGravity(), 0));
	}

	protected double getDefaultGravity() { return 0; }
	public final double getGravity() { return isNoGravity() ? 0 : getDefaultGravity(); }

	// ---- saving ----
	public boolean save(CompoundTag tag) {
		if (isRemoved()) return false;
		tag.putString("id", EntityType.getKey(type).toString());
		saveWithoutId(tag);
		return true;
	}

	public CompoundTag saveWithoutId(CompoundTag tag) {
		tag.put("Pos", doubles(position.x, position.y, position.z));
		tag.put("Motion", doubles(deltaMovement.x, deltaMovement.y, deltaMovement.z));
		tag.putFloat("Yaw", yRot);
		tag.putFloat("Pitch", xRot);
		tag.putBoolean("OnGround", onGround);
		tag.putUUID("UUID", uuid);
		if (!tags.isEmpty()) {
			ListTag l = new ListTag();
			for (String s : tags) l.add(StringTag.valueOf(s));
			tag.put("Tags", l);
		}
		if (persistentData != null) tag.put("NeoForgeData", persistentData.copy());
		addAdditionalSaveData(tag);
		return tag;
	}

	public void load(CompoundTag tag) {
		ListTag pos = tag.getList("Pos", Tag.TAG_DOUBLE), motion = tag.getList("Motion", Tag.TAG_DOUBLE);
		if (motion.size() == 3) setDeltaMovement(motion.getDouble(0), motion.getDouble(1), motion.getDouble(2));
		if (pos.size() == 3) moveTo(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2), tag.getFloat("Yaw"), tag.getFloat("Pitch"));
		onGround = tag.getBoolean("OnGround");
		if (tag.hasUUID("UUID")) uuid = tag.getUUID("UUID");
		tags.clear();
		ListTag l = tag.getList("Tags", Tag.TAG_STRING);
		for (int i = 0; i < l.size(); i++) tags.add(l.getString(i));
		if (tag.contains("NeoForgeData", Tag.TAG_COMPOUND)) persistentData = tag.getCompound("NeoForgeData");
		readAdditionalSaveData(tag);
	}

	protected void addAdditionalSaveData(CompoundTag tag) {}
	protected void readAdditionalSaveData(CompoundTag tag) {}

	private static ListTag doubles(double... ds) {
		ListTag l = new ListTag();
		for (double d : ds) l.add(DoubleTag.valueOf(d));
		return l;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "['" + getName().getString() + "'/" + id + ", x=" + String.format("%.2f, y=%.2f, z=%.2f]", getX(), getY(), getZ());
	}

	public enum RemovalReason {
		KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION
	}
}
