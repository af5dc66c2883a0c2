// Stand-in for Minecraft 1.21.1 (host): the creeper, which swells and explodes next to its target.
package net.minecraft.world.entity.monster;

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

	public Creeper(EntityType<? extends Creeper> type, Level level) { super(type, level); }

	public static AttributeSupplier.Builder createAttributes() { return createMonsterAttributes().add(Attributes.MOVEMENT_SPEED, 0.25); }

	@Override
	protected void registerGoals() {
		// The game also registers floating, avoiding cats and ocelots, strolling and looking
		// around; this stub keeps only the swell, melee and two target goals.
		goalSelector.addGoal(2, new SwellGoal(this));
		goalSelector.addGoal(4, new MeleeAttackGoal(this, 1.0, false));
		targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
		targetSelector.addGoal(2, new HurtByTargetGoal(this));
	}

	public int getSwellDir() { return swellDir; }
	public void setSwellDir(int dir) { swellDir = dir; }

	/** After 30 ticks of swelling: an explosion of power 3 with the creeper as its source. */
	@Override
	public void tick() {
		if (isAlive() && !isNoAi() && (swell = Math.max(0, swell + swellDir)) >= 30) {
			if (!level().isClientSide()) level().explode(this, getX(), getY(), getZ(), 3F, Level.ExplosionInteraction.MOB);
			discard();
			return;
		}
		super.tick();
	}
}
