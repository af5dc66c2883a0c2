// Stand-in for Minecraft 1.21.1 (host): a block's sound group (only named; there is no sound).
package net.minecraft.world.level.block;

public class SoundType {
	public static final SoundType METAL = new SoundType(), SLIME_BLOCK = new SoundType(), ROOTED_DIRT = new SoundType();
}
