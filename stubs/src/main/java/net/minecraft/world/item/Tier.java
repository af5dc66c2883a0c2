// Stand-in for Minecraft 1.21.1 (host): a tool material.
package net.minecraft.world.item;

public interface Tier {
	int getUses();

	float getSpeed();
}
