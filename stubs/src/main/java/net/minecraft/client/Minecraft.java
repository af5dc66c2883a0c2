// Stand-in for Minecraft 1.21.1 (host): the client, living in the same process as the server.
package net.minecraft.client;

import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

public class Minecraft {
	/** Stand-in only: the GUI's scaled size (a 1920x1080 window at GUI scale 3). */
	public static final int GUI_WIDTH = 640, GUI_HEIGHT = 360;
	private static final Minecraft INSTANCE = new Minecraft();

	public ClientLevel level;
	public LocalPlayer player;
	public Screen screen;
	public final Font font = new Font();
	/** Stand-in only: the item tints (RegisterColorHandlersEvent.Item fills them). */
	public final ItemColors itemColorsStandIn = new ItemColors();
	private final ItemRenderer itemRenderer = new ItemRenderer(itemColorsStandIn);
	private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
	private final ModelManager modelManager = new ModelManager();

	private Minecraft() {
		// Stand-in: the client joins the in-process server's overworld when it starts and leaves when it stops.
		NeoForge.EVENT_BUS.addListener((ServerStartedEvent e) -> level = new ClientLevel(e.getServer().overworld()));
		NeoForge.EVENT_BUS.addListener((ServerStoppedEvent e) -> {
			setScreen(null);
			level = null;
			player = null;
		});
	}

	public static Minecraft getInstance() {
		return INSTANCE;
	}

	public ItemRenderer getItemRenderer() {
		return itemRenderer;
	}

	public BlockRenderDispatcher getBlockRenderer() {
		return blockRenderer;
	}

	public ModelManager getModelManager() {
		return modelManager;
	}

	/** Closes the old screen, then sizes and initialises the new one (null closes all). */
	public void setScreen(Screen screen) {
		if (this.screen != null && this.screen != screen) this.screen.removed();
		this.screen = screen;
		if (screen != null) screen.init(this, GUI_WIDTH, GUI_HEIGHT);
	}

	/** Stand-in only: enters the server level as the client: level is a view of it, player a copy of the server player. */
	public void joinStandIn(ServerPlayer serverPlayer) {
		ServerLevel sl = (ServerLevel) serverPlayer.level();
		if (level == null || level.serverLevelStandIn() != sl) level = new ClientLevel(sl);
		if (player == null || player.level() != level || player.serverPlayerStandIn() != serverPlayer)
			player = new LocalPlayer(level, serverPlayer);
		player.copyFromStandIn(serverPlayer);
	}

	/**
	 * Stand-in only: what the open-screen packet does. The server has just made its menu (the last menu made);
	 * this makes the client menu through the type, opens the screen registered for the type, and links the two
	 * menus so broadcastChanges on the server menu reaches the client menu.
	 */
	public void openMenuStandIn(MenuType<?> type, int id, Component title) {
		AbstractContainerMenu server = AbstractContainerMenu.lastCreatedStandIn;
		if (server == null || server.containerId != id || server.getType() != type)
			throw new IllegalStateException("no server menu " + id + " of this type was made");
		ServerPlayer sp = null;
		for (var slot : server.slots) if (slot.container instanceof Inventory inv && inv.player instanceof ServerPlayer p) sp = p;
		if (sp == null && level != null)
			for (ServerPlayer p : level.serverLevelStandIn().players()) if (p.containerMenu == server) sp = p;
		if (sp == null) throw new IllegalStateException("no server player has menu " + id + " open");
		joinStandIn(sp);
		MenuScreens.create(type, this, id, title);
		if (player.containerMenu != server) server.linkStandIn(player.containerMenu);
	}

	/** Stand-in only: renders the open screen with the mouse at (mouseX, mouseY); null when no screen is open. */
	public GuiGraphics renderScreenStandIn(int mouseX, int mouseY) {
		if (screen == null) return null;
		GuiGraphics g = new GuiGraphics(GUI_WIDTH, GUI_HEIGHT);
		screen.render(g, mouseX, mouseY, 0f);
		return g;
	}
}
