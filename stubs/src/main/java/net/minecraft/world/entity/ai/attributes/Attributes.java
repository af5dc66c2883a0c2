// Stand-in for Minecraft 1.21.1 (host): the vanilla attributes the mod and the mobs use.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public class Attributes {
	public static final Holder<Attribute> ATTACK_DAMAGE = register(2, 0, 2048), FOLLOW_RANGE = register(32, 0, 2048),
			KNOCKBACK_RESISTANCE = register(0, 0, 1), MAX_HEALTH = register(20, 1, 1024), MOVEMENT_SPEED = register(0.7, 0, 1024),
			SCALE = register(1, 0.0625, 16);

	private static Holder<Attribute> register(double def, double min, double max) { return Holder.direct(new Attribute(def, min, max)); }
}
