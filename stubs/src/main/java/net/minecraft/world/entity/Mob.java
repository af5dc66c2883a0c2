// Stand-in for Minecraft 1.21.1 (host): a living entity driven by goals, navigation and controls.
package net.minecraft.world.entity;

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
	public final GoalSelector goalSelector = new GoalSelector(() -> null), targetSelector = new GoalSelector(() -> null);
	protected LookControl lookControl = new LookControl(this);
	protected MoveControl moveControl = new MoveControl(this);
	protected JumpControl jumpControl = new JumpControl(this);
	protected PathNavigation navigation;
	private LivingEntity target;
	private boolean noAi;

	protected Mob(EntityType<? extends Mob> type, Level level) {
		super(type, level);
		navigation = new GroundPathNavigation(this, level);
		if (level != null && !level.isClientSide()) registerGoals();
	}

	public static AttributeSupplier.Builder createMobAttributes() { return createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16); }
	protected void registerGoals() {}
	public LookControl getLookControl() { return lookControl; }
	public MoveControl getMoveControl() { return moveControl; }
	public JumpControl getJumpControl() { return jumpControl; }
	public PathNavigation getNavigation() { return navigation; }
	public LivingEntity getTarget() { return target; }
	public void setTarget(LivingEntity target) { this.target = target; }
	public boolean isNoAi() { return noAi; }
	public void setNoAi(boolean noAi) { this.noAi = noAi; }
	public void setZza(float zza) { this.zza = zza; }

	@Override
	public void setSpeed(float speed) {
		super.setSpeed(speed);
		zza = speed;
	}

	@Override
	public void aiStep() { if (!noAi) super.aiStep(); }

	/** Target selector then goal selector (full update every other tick), navigation, then the controls. */
	@Override
	protected final void serverAiStep() {
		if (target != null && !target.isAlive()) target = null;
		boolean full = (tickCount + getId()) % 2 == 0 || tickCount <= 1;
		for (GoalSelector s : new GoalSelector[] {targetSelector, goalSelector})
			if (full) s.tick();
			else s.tickRunningGoals(false);
		navigation.tick();
		moveControl.tick();
		lookControl.tick();
		jumpControl.tick();
	}

	public boolean isWithinMeleeAttackRange(LivingEntity target) {
		double reach = Math.sqrt(2.04) - 0.6;
		return getBoundingBox().inflate(reach, 0, reach).intersects(target.getBoundingBox());
	}

	/**
	 * Deals only the ATTACK_DAMAGE value, while the game also adds weapon enchantment damage,
	 * knockback and fire.
	 */
	public boolean doHurtTarget(Entity target) { return target.hurt(damageSources().mobAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE)); }
}
