// Stand-in for Minecraft 1.21.1 (host): the villager, here only a target that stands and walks.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Villager extends PathfinderMob {
	public Villager(EntityType<? extends Villager> type, Level level) { super(type, level); }

	public static AttributeSupplier.Builder createAttributes() { return createMobAttributes().add(Attributes.MOVEMENT_SPEED, 0.5); }
}
