// Stand-in for Minecraft 1.21.1 (host): a player as the client sees it.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
	protected boolean creativeStandIn, spectatorStandIn;

	public AbstractClientPlayer(ClientLevel level, String name) { // stand-in ctor (the game takes a GameProfile)
		super(level, BlockPos.ZERO, 0f, name);
	}

	@Override
	public boolean isSpectator() {
		return spectatorStandIn;
	}

	@Override
	public boolean isCreative() {
		return creativeStandIn;
	}
}
