// Stand-in for Minecraft 1.21.1 (host): a stack lying in the world; falls and is picked up.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
	private ItemStack item = ItemStack.EMPTY;
	private int pickupDelay;

	public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

	public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
		this(EntityType.ITEM, level);
		setPos(x, y, z);
		setDeltaMovement(random.nextDouble() * 0.2 - 0.1, 0.2, random.nextDouble() * 0.2 - 0.1);
		item = stack;
	}

	public ItemStack getItem() { return item; }
	public void setItem(ItemStack stack) { item = stack; }
	public void setPickUpDelay(int delay) { pickupDelay = delay; }
	public void setDefaultPickUpDelay() { pickupDelay = 10; }

	@Override
	public void tick() {
		super.tick();
		if (pickupDelay > 0) pickupDelay--;
		setDeltaMovement(getDeltaMovement().add(0, -0.04, 0));
		move(MoverType.SELF, getDeltaMovement());
		Vec3 v = getDeltaMovement();
		// The game scales ground friction by the block beneath (0.6 × 0.98 for most blocks); this
		// stub uses that one value on every block.
		float f = onGround() ? 0.588F : 0.98F;
		setDeltaMovement(v.x * f, v.y * 0.98, v.z * f);
		if (item.isEmpty() || tickCount >= 6000) discard();
	}

	/** A player touching the item takes what fits into its inventory. */
	public void playerTouch(Player player) {
		if (pickupDelay > 0 || isRemoved()) return;
		ItemStack copy = item.copy();
		if (player.getInventory().add(copy)) item = copy;
		if (item.isEmpty()) discard();
	}
}
