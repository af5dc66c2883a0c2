// Stand-in for Minecraft 1.21.1 (host): why a mob was spawned.
package net.minecraft.world.entity;

public enum MobSpawnType { EVENT }
