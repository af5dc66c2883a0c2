// Stand-in for Minecraft 1.21.1 (host): a sound by id.
package net.minecraft.sounds;

import com.mojang.serialization.Codec;
import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
	/**
	 * This codec reads and writes a bare id, whereas the game's direct codec is an object with
	 * sound_id and an optional range.
	 */
	public static final Codec<SoundEvent> DIRECT_CODEC = ResourceLocation.CODEC.xmap(SoundEvent::createVariableRangeEvent, SoundEvent::getLocation);
	private final ResourceLocation location;

	private SoundEvent(ResourceLocation location) { this.location = location; }
	public static SoundEvent createVariableRangeEvent(ResourceLocation location) { return new SoundEvent(location); }
	public ResourceLocation getLocation() { return location; }
	@Override public String toString() { return "SoundEvent[" + location + "]"; }
}
