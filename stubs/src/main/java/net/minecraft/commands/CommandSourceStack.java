// Stand-in for Minecraft 1.21.1 (host): who runs a command, where, with which permission level; replies go to its source.
package net.minecraft.commands;

import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack implements SharedSuggestionProvider {
	private final CommandSource source;
	private final Vec3 worldPosition;
	private final ServerLevel level;
	private final int permissionLevel;
	private final MinecraftServer server;

	/**
	 * Rotation, text name, display name and entity are dropped here, while Minecraft keeps them.
	 */
	public CommandSourceStack(CommandSource source, Vec3 worldPosition, Vec2 rotation, ServerLevel level, int permissionLevel,
			String textName, Component displayName, MinecraftServer server, Entity entity) {
		this.source = source;
		this.worldPosition = worldPosition;
		this.level = level;
		this.permissionLevel = permissionLevel;
		this.server = server;
	}

	// E.g. a collector of the replies in place of the server log.
	public CommandSourceStack withSource(CommandSource source) { return new CommandSourceStack(source, worldPosition, null, level, permissionLevel, null, null, server, null); }
	@Override public boolean hasPermission(int level) { return permissionLevel >= level; }
	public Vec3 getPosition() { return worldPosition; }
	public ServerLevel getLevel() { return level; }
	public MinecraftServer getServer() { return server; }
	/**
	 * allowLogging is ignored here, while Minecraft also relays the message to operators when it
	 * is set and the source informs admins.
	 */
	public void sendSuccess(Supplier<Component> messageSupplier, boolean allowLogging) { if (source.acceptsSuccess()) source.sendSystemMessage(messageSupplier.get()); }
	public void sendFailure(Component message) { if (source.acceptsFailure()) source.sendSystemMessage(message); }
}
