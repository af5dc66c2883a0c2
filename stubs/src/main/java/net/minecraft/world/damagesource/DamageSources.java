// Stand-in for Minecraft 1.21.1 (host): factory of damage sources for a level.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Explosion;

public class DamageSources {
	private static final Holder<DamageType> GENERIC_KILL = type("genericKill"), MOB = type("mob"), EXPLOSION = type("explosion");
	private final DamageSource genericKill = new DamageSource(GENERIC_KILL);

	public DamageSources() {} // stand-in only (the game builds it from the registry access)
	private static Holder<DamageType> type(String msgId) { return Holder.direct(new DamageType(msgId, 0.1F)); }
	public DamageSource genericKill() { return genericKill; }
	public DamageSource mobAttack(LivingEntity mob) { return new DamageSource(MOB, mob); }

	public DamageSource explosion(Explosion explosion) {
		return explosion == null ? new DamageSource(EXPLOSION) : new DamageSource(EXPLOSION, explosion.getDirectSourceEntity(), explosion.getIndirectSourceEntity());
	}
}
