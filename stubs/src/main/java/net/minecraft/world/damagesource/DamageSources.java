// Stand-in for Minecraft 1.21.1 (host): factory of damage sources for a level.
package net.minecraft.world.damagesource;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Explosion;

public class DamageSources {
	private static final Map<DamageType, String> PATHS = new HashMap<>();
	private static final Holder<DamageType> GENERIC_KILL = type("generic_kill", "genericKill"), MOB_ATTACK = type("mob_attack", "mob"),
			EXPLOSION = type("explosion", "explosion"), PLAYER_EXPLOSION = type("player_explosion", "explosion.player"),
			FALL = type("fall", "fall");
	private final DamageSource genericKill = new DamageSource(GENERIC_KILL), fall = new DamageSource(FALL);

	public DamageSources() {} // stand-in only (the game builds it from the registry access)

	private static Holder<DamageType> type(String path, String msgId) {
		DamageType t = new DamageType(msgId, 0.1F);
		PATHS.put(t, path);
		return Holder.direct(t);
	}

	static String pathOf(DamageType type) { return PATHS.get(type); }

	public DamageSource genericKill() { return genericKill; }
	public DamageSource fall() { return fall; }
	public DamageSource mobAttack(LivingEntity mob) { return new DamageSource(MOB_ATTACK, mob); }

	public DamageSource explosion(Explosion explosion) {
		return explosion != null ? explosion(explosion.getDirectSourceEntity(), explosion.getIndirectSourceEntity()) : explosion(null, null);
	}

	public DamageSource explosion(Entity direct, Entity causing) {
		return new DamageSource(causing instanceof Player ? PLAYER_EXPLOSION : EXPLOSION, direct, causing);
	}
}
