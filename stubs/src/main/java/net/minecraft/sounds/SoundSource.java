// Stand-in for Minecraft 1.21.1 (host): sound categories.
package net.minecraft.sounds;

public enum SoundSource { MASTER, BLOCKS, HOSTILE, PLAYERS }
