// Stand-in for Minecraft 1.21.1 (host): a stack lying in the world; falls, merges, is picked up.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
	private static final int LIFETIME = 6000;
	private ItemStack item = ItemStack.EMPTY;
	private int age, pickupDelay, health = 5;

	public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
		super(type, level);
	}

	public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
		this(level, x, y, z, stack, 0, 0.2, 0);
		setDeltaMovement(random.nextDouble() * 0.2 - 0.1, 0.2, random.nextDouble() * 0.2 - 0.1);
	}

	public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
		this(EntityType.ITEM, level);
		setPos(x, y, z);
		setDeltaMovement(dx, dy, dz);
		setItem(stack);
	}

	public ItemStack getItem() { return item; }
	public void setItem(ItemStack stack) { item = stack; }
	public void setPickUpDelay(int delay) { pickupDelay = delay; }
	public void setDefaultPickUpDelay() { pickupDelay = 10; }
	@Override protected double getDefaultGravity() { return 0.04; }
	@Override public float maxUpStep() { return 0F; }

	@Override
	public void tick() {
		if (item.isEmpty()) {
			discard();
			return;
		}
		super.tick();
		if (pickupDelay > 0) pickupDelay--;
		Vec3 before = getDeltaMovement();
		applyGravity();
		if (!onGround() || getDeltaMovement().horizontalDistanceSqr() > 1e-5 || (tickCount + getId()) % 4 == 0) {
			move(MoverType.SELF, getDeltaMovement());
			float f = onGround() ? 0.6F * 0.98F : 0.98F;
			Vec3 v = getDeltaMovement();
			setDeltaMovement(v.x * f, v.y * 0.98, v.z * f);
			if (onGround() && getDeltaMovement().y < 0) setDeltaMovement(getDeltaMovement().multiply(1, -0.5, 1));
		}
		if (!level().isClientSide() && tickCount % (before.lengthSqr() > 1e-4 ? 2 : 40) == 0) mergeWithNeighbours();
		age++;
		if (!level().isClientSide() && age >= LIFETIME) discard();
	}

	private void mergeWithNeighbours() {
		if (!isMergable()) return;
		for (ItemEntity other : level().getEntitiesOfClass(ItemEntity.class, getBoundingBox().inflate(0.5, 0, 0.5),
				o -> o != this && o.isMergable())) {
			if (!ItemStack.isSameItemSameComponents(item, other.item)) continue;
			if (item.getCount() + other.item.getCount() > item.getMaxStackSize()) continue;
			ItemEntity into = other.item.getCount() < item.getCount() ? this : other;
			ItemEntity from = into == this ? other : this;
			into.item = into.item.copyWithCount(into.item.getCount() + from.item.getCount());
			into.pickupDelay = Math.max(into.pickupDelay, from.pickupDelay);
			into.age = Math.min(into.age, from.age);
			from.item = ItemStack.EMPTY;
			from.discard();
			if (from == this) return;
		}
	}

	private boolean isMergable() {
		return isAlive() && age < LIFETIME && item.getCount() < item.getMaxStackSize();
	}

	/** A player touching the item takes what fits into its inventory. */
	public void playerTouch(Player player) {
		if (level().isClientSide() || pickupDelay > 0 || isRemoved()) return;
		int before = item.getCount();
		ItemStack copy = item.copy();
		player.getInventory().add(copy);
		if (copy.getCount() != before) {
			item = copy;
			if (item.isEmpty()) discard();
		}
	}

	@Override
	public boolean hurt(net.minecraft.world.damagesource.DamageSource source, float amount) {
		if (isInvulnerableTo(source) || level().isClientSide()) return false;
		health = (int) (health - amount);
		if (health <= 0) discard();
		return true;
	}

	@Override
	protected void addAdditionalSaveData(CompoundTag tag) {
		tag.putShort("Age", (short) age);
		tag.putShort("PickupDelay", (short) pickupDelay);
		if (!item.isEmpty()) tag.put("Item", item.save(level().registryAccess()));
	}

	@Override
	protected void readAdditionalSaveData(CompoundTag tag) {
		age = tag.getShort("Age");
		pickupDelay = tag.getShort("PickupDelay");
		item = tag.contains("Item") ? ItemStack.parseOptional(level().registryAccess(), tag.getCompound("Item")) : ItemStack.EMPTY;
		if (item.isEmpty()) discard();
	}
}
