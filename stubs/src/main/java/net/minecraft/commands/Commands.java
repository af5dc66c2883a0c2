// Stand-in for Minecraft 1.21.1 (host): the server's command dispatcher (no vanilla commands) and command runner.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.logging.LogUtils;
import net.minecraft.network.chat.Component;

public class Commands {
	private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

	public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) { return LiteralArgumentBuilder.literal(name); }
	public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) { return RequiredArgumentBuilder.argument(name, type); }
	public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

	// A syntax error goes to the source as its message plus the "...text<--[HERE]" line.
	public void performPrefixedCommand(CommandSourceStack source, String command) {
		command = command.startsWith("/") ? command.substring(1) : command;
		try {
			dispatcher.execute(command, source);
		} catch (CommandSyntaxException e) {
			source.sendFailure(e.getRawMessage() instanceof Component c ? c : Component.literal(e.getMessage()));
			source.sendFailure(Component.literal(e.getContext()));
		} catch (Exception e) {
			LogUtils.getLogger().error("Command exception: /{}", command, e);
			// A literal English line here, while Minecraft sends the translatable command.failed
			// message with the exception's detail on hover.
			source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command"));
		}
	}

	public enum CommandSelection { ALL, DEDICATED, INTEGRATED }
}
