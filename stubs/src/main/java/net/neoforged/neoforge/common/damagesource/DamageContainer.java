// Stand-in for NeoForge 21.1: the damage an entity is taking.
package net.neoforged.neoforge.common.damagesource;

import net.minecraft.world.damagesource.DamageSource;

public class DamageContainer {
	private final DamageSource source;
	private final float damage;
	public DamageContainer(DamageSource source, float originalDamage) { this.source = source; this.damage = originalDamage; }
	public DamageSource getSource() { return source; }
	public float getNewDamage() { return damage; }
}
