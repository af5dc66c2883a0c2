// Stand-in for Minecraft 1.21.1 (host): a GUI screen.
package net.minecraft.client.gui.screens;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public abstract class Screen {
	protected final Component title;
	public int width;
	public int height;
	protected Minecraft minecraft;
	protected Font font;

	protected Screen(Component title) {
		this.title = title;
	}

	public final void init(Minecraft minecraft, int width, int height) {
		this.minecraft = minecraft;
		this.font = minecraft.font;
		this.width = width;
		this.height = height;
		init();
	}

	protected void init() {
	}

	/** The stack's tooltip lines (ItemTooltipEvent included) as the client player sees them. */
	public static List<Component> getTooltipFromItem(Minecraft minecraft, ItemStack item) {
		// The game passes the advanced tooltip flag when advanced tooltips are switched on in the
		// options; this stub always passes NORMAL.
		return item.getTooltipLines(Item.TooltipContext.of(minecraft.level), minecraft.player, TooltipFlag.NORMAL);
	}

	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
		renderBackground(guiGraphics, mouseX, mouseY, partialTick);
	}

	/** Darkens the world behind the screen. */
	public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
		// The game's Screen.renderBackground also blurs the world and shows the panorama when
		// there is no level; this stub only lays a flat dark fill.
		guiGraphics.fill(0, 0, width, height, 0xC0101010);
	}

	public boolean isPauseScreen() {
		return true;
	}

	public void onClose() {
		minecraft.setScreen(null);
	}

	public void removed() {
	}
}
