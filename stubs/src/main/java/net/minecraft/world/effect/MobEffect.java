// Stand-in for Minecraft 1.21.1 (host): a status effect.
package net.minecraft.world.effect;

public class MobEffect {
}
