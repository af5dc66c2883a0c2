// Stand-in for Minecraft 1.21.1 (host): spawn categories of entity types.
package net.minecraft.world.entity;

public enum MobCategory {
	MONSTER, CREATURE, AMBIENT, MISC
}
