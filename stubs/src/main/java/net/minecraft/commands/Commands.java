// Stand-in for Minecraft 1.21.1 (host): the server's command dispatcher and command runner.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.Message;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.logging.LogUtils;
import net.minecraft.network.chat.Component;
import org.slf4j.Logger;

public class Commands {
	private static final Logger LOGGER = LogUtils.getLogger();
	private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

	public Commands() { // stand-in only: no vanilla commands
	}

	public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) { return LiteralArgumentBuilder.literal(name); }
	public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) { return RequiredArgumentBuilder.argument(name, type); }
	public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

	public void performPrefixedCommand(CommandSourceStack source, String command) {
		command = command.startsWith("/") ? command.substring(1) : command;
		performCommand(dispatcher.parse(command, source), command);
	}

	// Runs a parsed command; a syntax error goes to the source as its message plus the "...text<--[HERE]" line.
	public void performCommand(ParseResults<CommandSourceStack> parseResults, String command) {
		CommandSourceStack source = parseResults.getContext().getSource();
		try {
			dispatcher.execute(parseResults);
		} catch (CommandSyntaxException e) {
			Message message = e.getRawMessage();
			source.sendFailure(message instanceof Component c ? c : Component.literal(message.getString()));
			if (e.getInput() != null && e.getCursor() >= 0) {
				int cursor = Math.min(e.getInput().length(), e.getCursor());
				source.sendFailure(Component.literal((cursor > 10 ? "..." : "") + e.getInput().substring(Math.max(0, cursor - 10))
						+ "<--[HERE]"));
			}
		} catch (Exception e) {
			LOGGER.error("Command exception: /{}", command, e);
			source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command"));
		}
	}

	public enum CommandSelection {
		ALL,
		DEDICATED,
		INTEGRATED
	}
}
