// Stand-in for Minecraft 1.21.1 (host): a player on the server, without a network connection; keeps the messages it gets.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.CanPlayerSleepEvent;

public class ServerPlayer extends Player {
	public final MinecraftServer server;
	public final ServerPlayerGameMode gameMode;
	/** Stand-in only: every chat and action-bar message this player received, oldest first. */
	public final List<Component> receivedMessages = new ArrayList<>();
	private int containerCounter;
	private BlockPos respawnPosition, sleepingPos;

	public ServerPlayer(MinecraftServer server, ServerLevel level, String name) { // stand-in only (the game takes a GameProfile and ClientInformation)
		super(level, BlockPos.ZERO, 0F, name);
		this.server = server;
		this.gameMode = new ServerPlayerGameMode(this);
	}

	/** Stand-in only: the game tests' mock player, at the origin and not added to the level. */
	public static ServerPlayer standIn(ServerLevel level) { return new ServerPlayer(level.getServer(), level, "test-mock-player"); }

	public ServerLevel serverLevel() { return (ServerLevel) level(); }
	public MinecraftServer getServer() { return server; }
	@Override public boolean isSpectator() { return gameMode.getGameModeForPlayer() == GameType.SPECTATOR; }
	@Override public boolean isCreative() { return gameMode.isCreative(); }
	public boolean setGameMode(GameType type) { return gameMode.changeGameModeForPlayer(type); }
	@Override public void sendSystemMessage(Component message) { receivedMessages.add(message); }
	public void sendSystemMessage(Component message, boolean overlay) { receivedMessages.add(message); }
	@Override public void displayClientMessage(Component message, boolean actionBar) { receivedMessages.add(message); }

	/** Makes the server menu and lets the in-process client open its copy and screen. */
	@Override
	public OptionalInt openMenu(MenuProvider provider) {
		if (provider == null) return OptionalInt.empty();
		if (containerMenu != null) closeContainer();
		containerCounter = containerCounter % 100 + 1;
		AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
		if (menu == null) return OptionalInt.empty();
		containerMenu = menu;
		Minecraft.getInstance().openMenuStandIn(menu.getType(), menu.containerId, provider.getDisplayName());
		return OptionalInt.of(containerCounter);
	}

	@Override
	public void closeContainer() {
		if (containerMenu != null) containerMenu.removed(this);
		super.closeContainer();
	}

	/** A server runs no walking physics for players: it applies the moves their client reports (Entity.move with MoverType.PLAYER). */
	@Override
	public void aiStep() {}

	/** The game sends the open menu's changes (slots, carried stack, data slots) to the client every tick. */
	@Override
	public void tick() {
		super.tick();
		if (containerMenu != null) containerMenu.broadcastChanges();
	}

	public void setRespawnPosition(ResourceKey<Level> dimension, BlockPos pos, float angle, boolean forced, boolean sendMessage) {
		if (pos != null && sendMessage && !pos.equals(respawnPosition)) sendSystemMessage(Component.translatable("block.minecraft.set_spawn"));
		respawnPosition = pos;
	}

	public BlockPos getRespawnPosition() { return respawnPosition; }
	public boolean isSleeping() { return sleepingPos != null; }

	/** Stand-in only: startSleepInBed without DFU's Either; the game's checks, then CanPlayerSleepEvent; null once asleep. */
	public BedSleepingProblem startSleepInBedStandIn(BlockPos at) {
		BedSleepingProblem problem = null;
		if (isSleeping() || !isAlive()) problem = BedSleepingProblem.OTHER_PROBLEM;
		else if (Math.abs(getX() - at.getX() - 0.5) > 3 || Math.abs(getY() - at.getY()) > 2 || Math.abs(getZ() - at.getZ() - 0.5) > 3)
			problem = BedSleepingProblem.TOO_FAR_AWAY;
		else if (level().isDay()) problem = BedSleepingProblem.NOT_POSSIBLE_NOW;
		else if (!isCreative() && !level().getEntitiesOfClass(Monster.class, new AABB(at).inflate(8, 5, 8), Monster::isAlive).isEmpty())
			problem = BedSleepingProblem.NOT_SAFE;
		problem = NeoForge.EVENT_BUS.post(new CanPlayerSleepEvent(this, at, problem)).getProblem();
		if (problem != null) return problem;
		setRespawnPosition(level().dimension(), at, getYRot(), false, true);
		sleepingPos = at;
		setPos(at.getX() + 0.5, at.getY() + 0.6875, at.getZ() + 0.5);
		setDeltaMovement(Vec3.ZERO);
		return null;
	}
}
