// Stand-in for Minecraft 1.21.1 (host): the creeper, which swells and explodes next to its target.
package net.minecraft.world.entity.monster;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.SwellGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Creeper extends Monster {
	private int swell, swellDir = -1;
	private int maxSwell = 30;
	private int explosionRadius = 3;

	public Creeper(EntityType<? extends Creeper> type, Level level) {
		super(type, level);
	}

	public static AttributeSupplier.Builder createAttributes() {
		return Monster.createMonsterAttributes().add(Attributes.MOVEMENT_SPEED, 0.25);
	}

	@Override
	protected void registerGoals() {
		goalSelector.addGoal(2, new SwellGoal(this));
		goalSelector.addGoal(4, new MeleeAttackGoal(this, 1.0, false));
		targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
		targetSelector.addGoal(2, new HurtByTargetGoal(this));
	}

	public int getSwellDir() { return swellDir; }
	public void setSwellDir(int dir) { swellDir = dir; }
	public boolean isPowered() { return false; }

	@Override
	public void tick() {
		if (isAlive() && !isNoAi()) {
			swell = Math.max(0, swell + swellDir);
			if (swell >= maxSwell) {
				swell = maxSwell;
				explodeCreeper();
				return;
			}
		}
		super.tick();
	}

	private void explodeCreeper() {
		if (level().isClientSide()) return;
		dead = true;
		level().explode(this, getX(), getY(), getZ(), explosionRadius * (isPowered() ? 2F : 1F), Level.ExplosionInteraction.MOB);
		discard();
	}

	@Override
	protected void addAdditionalSaveData(CompoundTag tag) {
		super.addAdditionalSaveData(tag);
		tag.putShort("Fuse", (short) maxSwell);
		tag.putByte("ExplosionRadius", (byte) explosionRadius);
	}

	@Override
	protected void readAdditionalSaveData(CompoundTag tag) {
		super.readAdditionalSaveData(tag);
		if (tag.contains("Fuse")) maxSwell = tag.getShort("Fuse");
		if (tag.contains("ExplosionRadius")) explosionRadius = tag.getByte("ExplosionRadius");
	}
}
