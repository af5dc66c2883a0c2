// Stand-in for Minecraft 1.21.1 (host): how a block is drawn.
package net.minecraft.world.level.block;

public enum RenderShape { INVISIBLE, ENTITYBLOCK_ANIMATED, MODEL }
