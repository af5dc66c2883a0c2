// Stand-in for NeoForge 21.1: registers commands.
package net.neoforged.neoforge.event;

import com.mojang.brigadier.CommandDispatcher;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.neoforged.bus.api.Event;

public class RegisterCommandsEvent extends Event {
	private final CommandDispatcher<CommandSourceStack> dispatcher;
	/**
	 * The environment and build context are ignored here, while NeoForge keeps them for its
	 * getters.
	 */
	public RegisterCommandsEvent(CommandDispatcher<CommandSourceStack> dispatcher, Commands.CommandSelection environment, CommandBuildContext context) { this.dispatcher = dispatcher; }
	public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }
}
