// Stand-in for Minecraft 1.21.1 (host): an active status effect with duration and level.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public class MobEffectInstance {
	public static final int INFINITE_DURATION = -1;
	private final Holder<MobEffect> effect;
	private int duration, amplifier;

	public MobEffectInstance(Holder<MobEffect> effect, int duration) { this(effect, duration, 0); }

	public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
		this.effect = effect;
		this.duration = duration;
		this.amplifier = amplifier;
	}

	public Holder<MobEffect> getEffect() { return effect; }
	public int getDuration() { return duration; }
	public int getAmplifier() { return amplifier; }
	public boolean isInfiniteDuration() { return duration == INFINITE_DURATION; }

	/** Merges a new instance of the same effect: a higher level or a longer duration wins. */
	public boolean update(MobEffectInstance other) {
		boolean changed = false;
		if (other.amplifier > amplifier) {
			amplifier = other.amplifier;
			duration = other.duration;
			changed = true;
		} else if (other.amplifier == amplifier && !isInfiniteDuration() && (other.isInfiniteDuration() || other.duration > duration)) {
			duration = other.duration;
			changed = true;
		}
		return changed;
	}

	/** Counts the duration down; false once the effect has run out. */
	public boolean tickStandIn() { // stand-in only
		if (isInfiniteDuration()) return true;
		return --duration > 0;
	}

	@Override
	public String toString() { return effect.value().getDescriptionId() + " x " + (amplifier + 1) + ", Duration: " + duration; }
}
