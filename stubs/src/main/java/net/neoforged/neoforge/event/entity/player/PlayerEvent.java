// Stand-in for NeoForge 21.1: base of events about a player.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.entity.living.LivingEvent;

public abstract class PlayerEvent extends LivingEvent {
	public PlayerEvent(Player player) { super(player); }
	@Override public Player getEntity() { return (Player) super.getEntity(); }
}
