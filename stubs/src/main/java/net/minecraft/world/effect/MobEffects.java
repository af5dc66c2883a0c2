// Stand-in for Minecraft 1.21.1 (host): the vanilla status effects the mod uses.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public class MobEffects {
	public static final Holder<MobEffect> GLOWING = register("glowing", MobEffectCategory.NEUTRAL, 0x94A061);

	private static Holder<MobEffect> register(String id, MobEffectCategory category, int color) {
		return Holder.direct(new MobEffect(category, color).named(id));
	}
}
