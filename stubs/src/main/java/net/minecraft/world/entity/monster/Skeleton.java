// Stand-in for Minecraft 1.21.1 (host): the skeleton; without a bow it fights in melee, as in the game.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Skeleton extends Monster {
	public Skeleton(EntityType<? extends Skeleton> type, Level level) { super(type, level); }

	public static AttributeSupplier.Builder createAttributes() { return createMonsterAttributes().add(Attributes.MOVEMENT_SPEED, 0.25); }

	@Override
	protected void registerGoals() {
		goalSelector.addGoal(4, new MeleeAttackGoal(this, 1.2, false));
		// The game also targets iron golems and baby turtles; this stub targets only attackers and
		// players.
		targetSelector.addGoal(1, new HurtByTargetGoal(this));
		targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
	}
}
