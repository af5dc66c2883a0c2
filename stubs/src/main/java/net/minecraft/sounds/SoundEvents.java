// Stand-in for Minecraft 1.21.1 (host): the vanilla sounds used here.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Only eight vanilla sound events are registered here; the game's class registers hundreds.
 */
public class SoundEvents {
	public static final SoundEvent BREEZE_INHALE = register("entity.breeze.inhale");
	public static final SoundEvent ITEM_FRAME_REMOVE_ITEM = register("entity.item_frame.remove_item");
	public static final Holder.Reference<SoundEvent> NOTE_BLOCK_BELL = registerForHolder("block.note_block.bell");
	public static final Holder.Reference<SoundEvent> RAID_HORN = registerForHolder("event.raid.horn");
	public static final SoundEvent SCULK_BLOCK_SPREAD = register("block.sculk.spread");
	public static final SoundEvent SCULK_SHRIEKER_SHRIEK = register("block.sculk_shrieker.shriek");
	public static final SoundEvent UI_TOAST_CHALLENGE_COMPLETE = register("ui.toast.challenge_complete");
	public static final SoundEvent WARDEN_HEARTBEAT = register("entity.warden.heartbeat");

	private static SoundEvent register(String name) {
		ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
		return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
	}

	private static Holder.Reference<SoundEvent> registerForHolder(String name) {
		ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
		return Registry.registerForHolder(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
	}
}
