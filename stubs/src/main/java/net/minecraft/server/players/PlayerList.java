// Stand-in for Minecraft 1.21.1 (host): the players on the server (those in its levels).
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
	private final MinecraftServer server;

	public PlayerList(MinecraftServer server) { this.server = server; } // stand-in only

	public List<ServerPlayer> getPlayers() {
		List<ServerPlayer> out = new ArrayList<>();
		for (ServerLevel level : server.getAllLevels()) out.addAll(level.players());
		return out;
	}

	public int getPlayerCount() { return getPlayers().size(); }

	public ServerPlayer getPlayer(UUID uuid) {
		for (ServerPlayer p : getPlayers()) if (p.getUUID().equals(uuid)) return p;
		return null;
	}

	public ServerPlayer getPlayerByName(String name) {
		for (ServerPlayer p : getPlayers()) if (p.getName().getString().equalsIgnoreCase(name)) return p;
		return null;
	}

	public void broadcastSystemMessage(Component message, boolean overlay) {
		server.sendSystemMessage(message);
		for (ServerPlayer p : getPlayers()) p.sendSystemMessage(message, overlay);
	}
}
