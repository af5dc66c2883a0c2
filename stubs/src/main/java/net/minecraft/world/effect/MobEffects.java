// Stand-in for Minecraft 1.21.1 (host): the vanilla status effects the mod uses.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public class MobEffects {
	public static final Holder<MobEffect> GLOWING = Holder.direct(new MobEffect());
}
