// Stand-in for Minecraft 1.21.1 (host): a particle without parameters.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
	protected SimpleParticleType(boolean overrideLimiter) { super(overrideLimiter); }
	public SimpleParticleType getType() { return this; }
	/**
	 * Prints the registry id here; the game keeps Object's default.
	 */
	@Override public String toString() { return String.valueOf(BuiltInRegistries.PARTICLE_TYPE.getKey(this)); }
}
