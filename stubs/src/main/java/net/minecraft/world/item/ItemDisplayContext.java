// Stand-in for Minecraft 1.21.1 (host): where an item model is drawn.
package net.minecraft.world.item;

public enum ItemDisplayContext { NONE, GUI, GROUND, FIXED }
