// Stand-in for Minecraft 1.21.1 (host): where a command source's replies go.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

public interface CommandSource {
	void sendSystemMessage(Component component);
	boolean acceptsSuccess();
	boolean acceptsFailure();
	boolean shouldInformAdmins();
}
