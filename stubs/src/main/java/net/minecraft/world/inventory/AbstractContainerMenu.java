// Stand-in for Minecraft 1.21.1 (host): a menu with slots, clicks, a carried stack and data synced to the client.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
	/** Stand-in only: the menu made last, which the client hook links to the client menu it opens. */
	public static AbstractContainerMenu lastCreatedStandIn;

	public final NonNullList<Slot> slots = NonNullList.create();
	public final int containerId;
	private final MenuType<?> menuType;
	private final List<DataSlot> dataSlots = new ArrayList<>();
	private final List<ItemStack> lastSlots = new ArrayList<>();
	private ItemStack carried = ItemStack.EMPTY;
	private ItemStack lastCarried = ItemStack.EMPTY;
	/** Stand-in only: the client menu this server menu syncs to (what the network would carry). */
	public AbstractContainerMenu remoteStandIn;

	protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
		this.menuType = menuType;
		this.containerId = containerId;
		lastCreatedStandIn = this;
	}

	public MenuType<?> getType() {
		if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
		return menuType;
	}

	protected Slot addSlot(Slot slot) {
		slot.index = slots.size();
		slots.add(slot);
		lastSlots.add(ItemStack.EMPTY);
		return slot;
	}

	protected DataSlot addDataSlot(DataSlot slot) {
		dataSlots.add(slot);
		return slot;
	}

	protected void addDataSlots(ContainerData data) {
		for (int i = 0; i < data.getCount(); i++) addDataSlot(DataSlot.forContainer(data, i));
	}

	/** Stand-in only: links this server menu to its client menu and sends everything once. */
	public void linkStandIn(AbstractContainerMenu client) {
		remoteStandIn = client;
		for (int i = 0; i < slots.size(); i++) lastSlots.set(i, ItemStack.EMPTY);
		lastCarried = ItemStack.EMPTY;
		for (int i = 0; i < dataSlots.size(); i++) client.setData(i, (short) dataSlots.get(i).get());
		broadcastChanges();
	}

	/** Sends changed slots, the carried stack and changed data slots (as shorts, like the packet) to the client menu. */
	public void broadcastChanges() {
		for (int i = 0; i < slots.size(); i++) {
			ItemStack now = slots.get(i).getItem();
			if (!ItemStack.matches(lastSlots.get(i), now)) {
				lastSlots.set(i, now.copy());
				if (remoteStandIn != null && i < remoteStandIn.slots.size()) remoteStandIn.slots.get(i).set(now.copy());
			}
		}
		if (!ItemStack.matches(lastCarried, carried)) {
			lastCarried = carried.copy();
			if (remoteStandIn != null) remoteStandIn.setCarried(carried.copy());
		}
		for (int i = 0; i < dataSlots.size(); i++) {
			if (dataSlots.get(i).checkAndClearUpdateFlag() && remoteStandIn != null)
				remoteStandIn.setData(i, (short) dataSlots.get(i).get());
		}
	}

	public void setData(int id, int value) {
		dataSlots.get(id).set(value);
	}

	public void slotsChanged(Container container) {
		broadcastChanges();
	}

	public abstract ItemStack quickMoveStack(Player player, int index);

	public abstract boolean stillValid(Player player);

	public ItemStack getCarried() {
		return carried;
	}

	public void setCarried(ItemStack stack) {
		carried = stack;
	}

	/** The server side gives a carried stack back to the player when the menu closes, and closes the client's copy. */
	public void removed(Player player) {
		AbstractContainerMenu client = remoteStandIn;
		remoteStandIn = null;
		LocalPlayer local = Minecraft.getInstance().player;
		if (client != null && local != null && local.containerMenu == client) local.clientSideCloseContainer();
		if (player instanceof ServerPlayer && !carried.isEmpty()) {
			// The game also treats a disconnected ServerPlayer like a dead one and drops the
			// stack; this stub checks only isAlive, here and in clearContainer.
			if (player.isAlive()) player.getInventory().placeItemBackInInventory(carried);
			else player.drop(carried, false);
			carried = ItemStack.EMPTY;
		}
	}

	/** Gives the container's items back to the player (server side), or drops them if the player is dead. */
	protected void clearContainer(Player player, Container container) {
		for (int i = 0; i < container.getContainerSize(); i++) {
			if (!player.isAlive()) player.drop(container.removeItemNoUpdate(i), false);
			else if (player instanceof ServerPlayer)
				player.getInventory().placeItemBackInInventory(container.removeItemNoUpdate(i));
		}
	}

	public boolean canTakeItemForPickAll(ItemStack stack, Slot slot) {
		return true;
	}

	public void clicked(int slotId, int button, ClickType clickType, Player player) {
		switch (clickType) {
			case PICKUP -> pickup(slotId, button, player);
			case QUICK_MOVE -> {
				if (slotId < 0) return;
				Slot slot = slots.get(slotId);
				if (!slot.mayPickup(player)) return;
				ItemStack moved = quickMoveStack(player, slotId);
				// Repeats while the slot still holds the same item, as shift-click does.
				while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) moved = quickMoveStack(player, slotId);
			}
			case SWAP -> swap(slotId, button, player);
			case THROW -> {
				if (!carried.isEmpty() || slotId < 0) return;
				Slot slot = slots.get(slotId);
				ItemStack taken = slot.safeTake(button == 0 ? 1 : slot.getItem().getCount(), Integer.MAX_VALUE, player);
				if (!taken.isEmpty()) player.drop(taken, true);
			}
			case PICKUP_ALL -> pickupAll(slotId, button, player);
			// Dragging (QUICK_CRAFT) and creative middle-click copying (CLONE) do nothing here;
			// the game spreads the carried stack over the dragged slots or clones the clicked
			// stack.
			default -> {}
		}
	}

	private void pickup(int slotId, int button, Player player) {
		if (slotId == -999) { // outside the window: drop the carried stack, or one of it
			if (!carried.isEmpty()) player.drop(button == 0 ? carried : carried.split(1), true);
			if (button == 0) carried = ItemStack.EMPTY;
			return;
		}
		if (slotId < 0) return;
		// The game first lets the carried and slot items handle the click themselves, as bundles
		// do; this stub goes straight to the plain rules.
		Slot slot = slots.get(slotId);
		ItemStack here = slot.getItem();
		if (here.isEmpty()) {
			if (!carried.isEmpty()) setCarried(slot.safeInsert(carried, button == 0 ? carried.getCount() : 1));
		} else if (slot.mayPickup(player)) {
			if (carried.isEmpty()) {
				int n = button == 0 ? here.getCount() : (here.getCount() + 1) / 2;
				slot.tryRemove(n, Integer.MAX_VALUE, player).ifPresent(s -> {
					setCarried(s);
					slot.onTake(player, s);
				});
			} else if (slot.mayPlace(carried)) {
				if (ItemStack.isSameItemSameComponents(here, carried))
					setCarried(slot.safeInsert(carried, button == 0 ? carried.getCount() : 1));
				else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
					ItemStack c = carried;
					setCarried(here);
					slot.setByPlayer(c);
				}
			} else if (ItemStack.isSameItemSameComponents(here, carried)) {
				slot.tryRemove(here.getCount(), carried.getMaxStackSize() - carried.getCount(), player).ifPresent(s -> {
					carried.grow(s.getCount());
					slot.onTake(player, s);
				});
			}
		}
		slot.setChanged();
	}

	private void swap(int slotId, int button, Player player) {
		if (slotId < 0) return;
		Inventory inv = player.getInventory();
		Slot slot = slots.get(slotId);
		// The game's off-hand key sends button 40, its off-hand slot; in this stub the off hand is
		// slot 36, so button 40 reads an empty stack and writes are ignored.
		ItemStack hot = inv.getItem(button);
		ItemStack here = slot.getItem();
		if (hot.isEmpty() && here.isEmpty()) return;
		if (hot.isEmpty()) {
			if (slot.mayPickup(player)) {
				inv.setItem(button, here);
				// The game also calls slot.onSwapCraft with the count here, which crafting result
				// slots use; this stub skips it.
				slot.setByPlayer(ItemStack.EMPTY);
				slot.onTake(player, here);
			}
		} else if (here.isEmpty()) {
			if (slot.mayPlace(hot)) {
				int max = slot.getMaxStackSize(hot);
				if (hot.getCount() > max) slot.setByPlayer(hot.split(max));
				else {
					inv.setItem(button, ItemStack.EMPTY);
					slot.setByPlayer(hot);
				}
			}
		} else if (slot.mayPickup(player) && slot.mayPlace(hot)) {
			int max = slot.getMaxStackSize(hot);
			if (hot.getCount() > max) {
				slot.setByPlayer(hot.split(max));
				slot.onTake(player, here);
				if (!inv.add(here)) player.drop(here, true);
			} else {
				inv.setItem(button, here);
				slot.setByPlayer(hot);
				slot.onTake(player, here);
			}
		}
	}

	// Double click: gathers matching stacks into the carried one, part stacks first.
	private void pickupAll(int slotId, int button, Player player) {
		if (slotId < 0 || carried.isEmpty()) return;
		Slot clickedSlot = slots.get(slotId);
		if (clickedSlot.hasItem() && clickedSlot.mayPickup(player)) return;
		int step = button == 0 ? 1 : -1;
		for (int pass = 0; pass < 2; pass++) {
			for (int i = button == 0 ? 0 : slots.size() - 1; i >= 0 && i < slots.size()
					&& carried.getCount() < carried.getMaxStackSize(); i += step) {
				Slot s = slots.get(i);
				ItemStack it = s.getItem();
				if (!it.isEmpty() && ItemStack.isSameItemSameComponents(it, carried) && s.mayPickup(player)
						&& canTakeItemForPickAll(carried, s) && (pass != 0 || it.getCount() != it.getMaxStackSize()))
					carried.grow(s.safeTake(it.getCount(), carried.getMaxStackSize() - carried.getCount(), player).getCount());
			}
		}
	}

	/** Merges stack into slots [start, end): first onto equal stacks, then into the first empty slot. */
	protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
		boolean moved = false;
		int step = reverse ? -1 : 1;
		if (stack.isStackable()) {
			for (int i = reverse ? end - 1 : start; !stack.isEmpty() && i >= start && i < end; i += step) {
				Slot slot = slots.get(i);
				ItemStack here = slot.getItem();
				if (here.isEmpty() || !ItemStack.isSameItemSameComponents(stack, here)) continue;
				int max = slot.getMaxStackSize(here);
				int n = Math.min(stack.getCount(), max - here.getCount());
				if (n > 0) {
					stack.shrink(n);
					here.grow(n);
					slot.setChanged();
					moved = true;
				}
			}
		}
		for (int i = reverse ? end - 1 : start; !stack.isEmpty() && i >= start && i < end; i += step) {
			Slot slot = slots.get(i);
			if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
				slot.setByPlayer(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
				slot.setChanged();
				return true;
			}
		}
		return moved;
	}
}
