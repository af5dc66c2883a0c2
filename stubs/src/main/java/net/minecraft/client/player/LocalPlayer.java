// Stand-in for Minecraft 1.21.1 (host): the client's own player, mirroring the in-process server player.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class LocalPlayer extends AbstractClientPlayer {
	private final ServerPlayer server;

	public LocalPlayer(ClientLevel level, ServerPlayer server) { // stand-in ctor
		super(level, server.getScoreboardName());
		this.server = server;
	}

	/** Stand-in only: the server player this client player stands for. */
	public ServerPlayer serverPlayerStandIn() {
		return server;
	}

	/** Stand-in only: takes position, game mode and inventory from the server player (what the login packets send). */
	public void copyFromStandIn(ServerPlayer p) {
		moveTo(p.getX(), p.getY(), p.getZ(), p.getYRot(), p.getXRot());
		creativeStandIn = p.isCreative();
		spectatorStandIn = p.isSpectator();
		for (int i = 0; i < p.getInventory().getContainerSize(); i++) getInventory().setItem(i, p.getInventory().getItem(i).copy());
	}

	/** Closes the menu on the server (the close packet), then here. */
	@Override
	public void closeContainer() {
		AbstractContainerMenu mine = containerMenu;
		if (mine != null && server.containerMenu != null && server.containerMenu.remoteStandIn == mine) server.closeContainer();
		if (containerMenu == mine) clientSideCloseContainer();
	}

	public void clientSideCloseContainer() {
		super.closeContainer();
		Minecraft.getInstance().setScreen(null);
	}
}
