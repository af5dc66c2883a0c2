// Stand-in for Minecraft 1.21.1 (host): a screen for a menu: background, slots with their items, labels, tooltips.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * A menu screen that draws its slots' stacks, hover highlight, labels and carried stack through
 * this stub's GuiGraphics; unlike the game's screen, it has no mouse or key handling, so clicking
 * or dragging here moves no items.
 */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
	protected int imageWidth = 176;
	protected int imageHeight = 166;
	protected int titleLabelX;
	protected int titleLabelY;
	protected int inventoryLabelX;
	protected int inventoryLabelY;
	protected final T menu;
	protected final Component playerInventoryTitle;
	protected Slot hoveredSlot;
	protected int leftPos;
	protected int topPos;

	public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
		super(title);
		this.menu = menu;
		this.playerInventoryTitle = Component.translatable("container.inventory");
		titleLabelX = 8;
		titleLabelY = 6;
		inventoryLabelX = 8;
		inventoryLabelY = imageHeight - 94;
	}

	@Override
	protected void init() {
		leftPos = (width - imageWidth) / 2;
		topPos = (height - imageHeight) / 2;
	}

	@Override
	public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		super.render(g, mouseX, mouseY, partialTick);
		g.pose().pushPose();
		g.pose().translate((float) leftPos, (float) topPos, 0f);
		hoveredSlot = null;
		for (Slot slot : menu.slots) {
			if (!slot.isActive()) continue;
			g.renderItem(slot.getItem(), slot.x, slot.y);
			g.renderItemDecorations(font, slot.getItem(), slot.x, slot.y);
			if (isHovering(slot.x, slot.y, 16, 16, mouseX, mouseY)) {
				hoveredSlot = slot;
				g.fill(slot.x, slot.y, slot.x + 16, slot.y + 16, 0x80FFFFFF);
			}
		}
		renderLabels(g, mouseX, mouseY);
		g.pose().popPose();
		ItemStack carried = menu.getCarried();
		if (!carried.isEmpty()) {
			g.renderItem(carried, mouseX - 8, mouseY - 8);
			g.renderItemDecorations(font, carried, mouseX - 8, mouseY - 8);
		}
	}

	/** The background, then the menu's own background art. */
	@Override
	public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		super.renderBackground(g, mouseX, mouseY, partialTick);
		renderBg(g, partialTick, mouseX, mouseY);
	}

	protected abstract void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY);

	protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
		g.drawString(font, title, titleLabelX, titleLabelY, 0x404040, false);
		g.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0x404040, false);
	}

	/** The hovered slot's item tooltip while nothing is carried. */
	protected void renderTooltip(GuiGraphics g, int x, int y) {
		if (menu.getCarried().isEmpty() && hoveredSlot != null && hoveredSlot.hasItem())
			g.renderComponentTooltip(font, getTooltipFromItem(minecraft, hoveredSlot.getItem()), x, y);
	}

	protected boolean isHovering(int x, int y, int width, int height, double mouseX, double mouseY) {
		mouseX -= leftPos;
		mouseY -= topPos;
		return mouseX >= x - 1 && mouseX < x + width + 1 && mouseY >= y - 1 && mouseY < y + height + 1;
	}

	@Override
	public T getMenu() {
		return menu;
	}

	@Override
	public void onClose() {
		minecraft.player.closeContainer();
		super.onClose();
	}

	@Override
	public void removed() {
		if (minecraft.player != null) menu.removed(minecraft.player);
	}
}
