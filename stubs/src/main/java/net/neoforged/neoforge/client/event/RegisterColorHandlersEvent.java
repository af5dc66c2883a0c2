// Stand-in for NeoForge 21.1: colour handler registration events on the mod bus.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.Minecraft;
import net.minecraft.client.color.item.ItemColor;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class RegisterColorHandlersEvent extends Event implements IModBusEvent {
	protected RegisterColorHandlersEvent() {
	}

	public static class Item extends RegisterColorHandlersEvent {
		private final ItemColors itemColors;

		public Item() { // stand-in ctor: registers into Minecraft's item colours
			this.itemColors = Minecraft.getInstance().itemColorsStandIn;
		}

		public void register(ItemColor itemColor, ItemLike... items) {
			itemColors.register(itemColor, items);
		}
	}
}
