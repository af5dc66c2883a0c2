// Stand-in for Minecraft 1.21.1 (host): an active status effect with its duration (-1: endless).
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public class MobEffectInstance {
	private final Holder<MobEffect> effect;
	private int duration;

	public MobEffectInstance(Holder<MobEffect> effect, int duration) {
		this.effect = effect;
		this.duration = duration;
	}

	public Holder<MobEffect> getEffect() { return effect; }

	/** Merges a new instance of the same effect: the longer duration wins. */
	public boolean update(MobEffectInstance other) {
		if (duration == -1 || other.duration != -1 && other.duration <= duration) return false;
		duration = other.duration;
		return true;
	}

	public boolean tickStandIn() { return duration == -1 || --duration > 0; } // stand-in only: false once run out
}
