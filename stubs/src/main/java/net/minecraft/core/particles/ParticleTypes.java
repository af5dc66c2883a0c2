// Stand-in for Minecraft 1.21.1 (host): the vanilla particle types used here.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public class ParticleTypes {
	public static final SimpleParticleType ASH = register("ash", false);
	public static final SimpleParticleType CAMPFIRE_COSY_SMOKE = register("campfire_cosy_smoke", true);
	public static final SimpleParticleType CRIMSON_SPORE = register("crimson_spore", false);
	public static final SimpleParticleType CRIT = register("crit", false);
	public static final SimpleParticleType HAPPY_VILLAGER = register("happy_villager", false);
	public static final SimpleParticleType LARGE_SMOKE = register("large_smoke", false);
	public static final SimpleParticleType SCULK_SOUL = register("sculk_soul", false);
	public static final SimpleParticleType SMOKE = register("smoke", false);
	public static final SimpleParticleType WARPED_SPORE = register("warped_spore", false);

	private static SimpleParticleType register(String name, boolean overrideLimiter) {
		return Registry.register(BuiltInRegistries.PARTICLE_TYPE, name, new SimpleParticleType(overrideLimiter));
	}
}
