// Stand-in for Minecraft 1.21.1 (host): which screen opens for which menu type.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
	/** Stand-in only (public so RegisterMenuScreensEvent can fill it). */
	public static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

	/** Makes the client menu of the type, opens its screen and makes it the client player's open menu. */
	public static <T extends AbstractContainerMenu> void create(MenuType<T> type, Minecraft mc, int windowId, Component title) {
		@SuppressWarnings("unchecked")
		ScreenConstructor<T, ?> constructor = (ScreenConstructor<T, ?>) SCREENS.get(type);
		if (constructor == null) throw new IllegalStateException("No screen registered for menu type " + type);
		constructor.fromPacket(title, type, mc, windowId);
	}

	public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen & MenuAccess<T>> {
		default void fromPacket(Component title, MenuType<T> type, Minecraft mc, int windowId) {
			Inventory inv = mc.player.getInventory();
			U screen = create(type.create(windowId, inv), inv, title);
			mc.player.containerMenu = screen.getMenu();
			mc.setScreen(screen);
		}

		U create(T menu, Inventory inventory, Component title);
	}
}
