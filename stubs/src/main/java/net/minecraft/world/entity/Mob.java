// Stand-in for Minecraft 1.21.1 (host): a living entity driven by goals, navigation and controls.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
	public final GoalSelector goalSelector;
	public final GoalSelector targetSelector;
	protected LookControl lookControl;
	protected MoveControl moveControl;
	protected JumpControl jumpControl;
	protected PathNavigation navigation;
	private LivingEntity target;
	private boolean persistenceRequired, noAi, aggressive;

	protected Mob(EntityType<? extends Mob> type, Level level) {
		super(type, level);
		goalSelector = new GoalSelector(() -> null);
		targetSelector = new GoalSelector(() -> null);
		lookControl = new LookControl(this);
		moveControl = new MoveControl(this);
		jumpControl = new JumpControl(this);
		navigation = createNavigation(level);
		if (level != null && !level.isClientSide()) registerGoals();
	}

	public static AttributeSupplier.Builder createMobAttributes() {
		return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16).add(Attributes.ATTACK_KNOCKBACK);
	}

	protected void registerGoals() {}
	protected PathNavigation createNavigation(Level level) { return new GroundPathNavigation(this, level); }

	public LookControl getLookControl() { return lookControl; }
	public MoveControl getMoveControl() { return moveControl; }
	public JumpControl getJumpControl() { return jumpControl; }
	public PathNavigation getNavigation() { return navigation; }
	public LivingEntity getTarget() { return target; }
	public void setTarget(LivingEntity target) { this.target = target; }
	public boolean isPersistenceRequired() { return persistenceRequired; }
	public void setPersistenceRequired() { persistenceRequired = true; }
	public boolean isNoAi() { return noAi; }
	public void setNoAi(boolean noAi) { this.noAi = noAi; }
	public void setAggressive(boolean aggressive) { this.aggressive = aggressive; }
	public int getMaxHeadXRot() { return 40; }
	public int getHeadRotSpeed() { return 10; }

	@Override
	public void setSpeed(float speed) {
		super.setSpeed(speed);
		zza = speed;
	}

	public void setZza(float zza) { this.zza = zza; }

	/** A mob without AI neither thinks nor moves. */
	@Override
	public void aiStep() {
		if (!noAi) super.aiStep();
	}

	/** Target selector then goal selector (full update every other tick), navigation, then the controls. */
	@Override
	protected final void serverAiStep() {
		if (target != null && !target.isAlive()) target = null;
		int i = tickCount + getId();
		if (i % 2 != 0 && tickCount > 1) {
			targetSelector.tickRunningGoals(false);
			goalSelector.tickRunningGoals(false);
		} else {
			targetSelector.tick();
			goalSelector.tick();
		}
		navigation.tick();
		customServerAiStep();
		moveControl.tick();
		lookControl.tick();
		jumpControl.tick();
	}

	protected void customServerAiStep() {}

	public boolean isWithinMeleeAttackRange(LivingEntity target) {
		double reach = Math.sqrt(2.04) - 0.6;
		return getBoundingBox().inflate(reach, 0, reach).intersects(target.getBoundingBox());
	}

	public boolean doHurtTarget(Entity target) {
		float damage = attributesHas() ? (float) getAttributeValue(Attributes.ATTACK_DAMAGE) : 0F;
		DamageSource source = damageSources().mobAttack(this);
		boolean hit = target.hurt(source, damage);
		if (hit) {
			double kb = getAttributes().hasAttribute(Attributes.ATTACK_KNOCKBACK) ? getAttributeValue(Attributes.ATTACK_KNOCKBACK) : 0;
			if (kb > 0 && target instanceof LivingEntity l) {
				double r = Math.toRadians(getYRot());
				l.knockback(kb * 0.5, Math.sin(r), -Math.cos(r));
			}
			setLastHurtMob(target);
		}
		return hit;
	}

	private boolean attributesHas() { return getAttributes().hasAttribute(Attributes.ATTACK_DAMAGE); }
	public void setLastHurtMob(Entity target) {}

	@Override
	protected void addAdditionalSaveData(CompoundTag tag) {
		super.addAdditionalSaveData(tag);
		tag.putBoolean("PersistenceRequired", persistenceRequired);
		if (noAi) tag.putBoolean("NoAI", true);
	}

	@Override
	protected void readAdditionalSaveData(CompoundTag tag) {
		super.readAdditionalSaveData(tag);
		persistenceRequired = tag.getBoolean("PersistenceRequired");
		noAi = tag.getBoolean("NoAI");
	}
}
