// Stand-in for Minecraft 1.21.1 (host): a block's sound group (volume and pitch only).
package net.minecraft.world.level.block;

public class SoundType {
	public static final SoundType EMPTY = new SoundType(1.0F, 1.0F);
	public static final SoundType WOOD = new SoundType(1.0F, 1.0F);
	public static final SoundType GRAVEL = new SoundType(1.0F, 1.0F);
	public static final SoundType GRASS = new SoundType(1.0F, 1.0F);
	public static final SoundType STONE = new SoundType(1.0F, 1.0F);
	public static final SoundType METAL = new SoundType(1.0F, 1.5F);
	public static final SoundType SAND = new SoundType(1.0F, 1.0F);
	public static final SoundType WOOL = new SoundType(1.0F, 1.0F);
	public static final SoundType SLIME_BLOCK = new SoundType(1.0F, 1.0F);
	public static final SoundType ROOTED_DIRT = new SoundType(1.0F, 1.0F);
	public static final SoundType COBWEB = new SoundType(1.0F, 1.0F);

	public final float volume, pitch;

	SoundType(float volume, float pitch) {
		this.volume = volume;
		this.pitch = pitch;
	}

}
