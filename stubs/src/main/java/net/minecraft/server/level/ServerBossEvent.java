// Stand-in for Minecraft 1.21.1 (host): a boss bar shown to a set of server players.
package net.minecraft.server.level;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
	private final Set<ServerPlayer> players = new LinkedHashSet<>();

	public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) { super(UUID.randomUUID(), name, color, overlay); }
	/**
	 * Only records the player; the game also sends the player the bar while it is visible.
	 */
	public void addPlayer(ServerPlayer player) { players.add(player); }
	public void removePlayer(ServerPlayer player) { players.remove(player); }
	public void removeAllPlayers() { players.clear(); }
	public Collection<ServerPlayer> getPlayers() { return Collections.unmodifiableCollection(players); }
}
