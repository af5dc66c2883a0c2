/*
 * Container menu for the seismic reader: the player puts an ore item in a single slot, and the
 * server fills synced data slots with how much of that ore remains in each chunk of a 15×15 grid
 * around the player. Changing the ore slot fires slotsChanged through the container listener.
 * slotsChanged queries Deposits.veins for every chunk and packs the results with put, and the
 * client reads them back with amount and max. ReaderItem opens the menu, and closing the menu
 * hands the ore item back to the player.
 */
package de.renvano.manufactio.mining;

import de.renvano.manufactio.Manufactio;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public class SeismicReaderMenu extends AbstractContainerMenu {

    // 15×15 chunks centred on the chunk the player stood in when opening the reader.
    public static final int RADIUS = 7;
    public static final int SIZE = 2 * RADIUS + 1;
    public static final int CHUNKS = SIZE * SIZE;

    // Per chunk the remaining amount as two 15-bit halves, then the largest
    // deposit maximum the same way; data slots are synced as shorts.
    final ContainerData data;
    /**
     * Holds the ore item that selects what to map; it lives only as long as this menu.
     */
    final SimpleContainer ore = new SimpleContainer(1);
    /**
     * Taken from the player's block position when each side builds its menu, and fixed after that;
     * the screen's map cells and tooltip coordinates are offsets from it.
     */
    final ChunkPos center;
    private final Player player;

    public SeismicReaderMenu(int id, Inventory inv) {
        // 225 chunks times two slots, plus two for the maximum, gives 452 data slots.
        this(id, inv, new SimpleContainerData(CHUNKS * 2 + 2));
    }

    private SeismicReaderMenu(int id, Inventory inv, ContainerData data) {
        super(Manufactio.SEISMIC_READER_MENU.get(), id);
        this.data = data;
        this.player = inv.player;
        this.center = new ChunkPos(player.blockPosition());
        // Slot 0 is the ore slot, slots 1–27 are the main inventory (inventory indices 9–35) and
        // slots 28–36 are the hotbar; quickMoveStack relies on this order.
        addSlot(new Slot(ore, 0, 8, 8));
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 9; c++) {
                addSlot(new Slot(inv, c + r * 9 + 9, 8 + c * 18, 84 + r * 18));
            }
        }
        for (int c = 0; c < 9; c++) {
            addSlot(new Slot(inv, c, 8 + c * 18, 142));
        }
        addDataSlots(data);
        // Every change to the ore slot, including taking the item out, recomputes the whole map.
        this.ore.addListener(this::slotsChanged);
    }

    // On the server, recomputes for every chunk of the map how much of the ore
    // in the slot is left.
    @Override
    public void slotsChanged(Container c) {
        // The client returns here and gets its values only through the synced data slots.
        if (!(player.level() instanceof ServerLevel level)) return;
        Item item = ore.getItem(0).getItem();
        long max = 0;
        for (int i = 0; i < CHUNKS; i++) {
            long amount = 0;
            // With an empty slot, every chunk and the maximum are written as 0, which clears the
            // map.
            if (!ore.getItem(0).isEmpty()) {
                for (var v : Deposits.veins(level, new ChunkPos(
                        center.x + i % SIZE - RADIUS, center.z + i / SIZE - RADIUS))) {
                    if (v.deposit().item() == item) {
                        // If a chunk has more than one vein of this item, the last one listed
                        // wins.
                        amount = v.remaining();
                        // The maximum is the largest deposit capacity among matching veins
                        // anywhere on the map, not the largest remaining amount; the screen uses
                        // it to scale its shading.
                        max = Math.max(max, v.deposit().max());
                    }
                }
            }
            put(2 * i, amount);
        }
        put(2 * CHUNKS, max);
    }

    /**
     * Splits a value into its low 15 bits and the rest, so each half stays within a short's
     * positive range: 40,000 becomes 7,232 and 1. The upper half is capped at 0x7FFF, so values up
     * to 2^30 − 1 round-trip exactly.
     */
    private void put(int i, long v) {
        data.set(i, (int) (v & 0x7FFF));
        data.set(i + 1, (int) Math.min(v >> 15, 0x7FFF));
    }

    long get(int i) {
        // Reassembles put's halves: 7,232 | (1 << 15) = 40,000.
        return (data.get(i) & 0x7FFF) | ((long) (data.get(i + 1) & 0x7FFF) << 15);
    }

    long amount(int x, int z) {
        // x and z are grid columns and rows from 0 to 14, in the same order as the index in
        // slotsChanged.
        return get(2 * (z * SIZE + x));
    }

    long max() {
        return get(2 * CHUNKS);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();
        // From the ore slot, items go to the player slots, filling from the hotbar end first; from
        // any player slot, items go only into the ore slot. A failed move returns EMPTY, which
        // stops a shift-click from repeating.
        if (index == 0 ? !moveItemStackTo(stack, 1, slots.size(), true)
                : !moveItemStackTo(stack, 0, 1, false)) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return copy;
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // Returns the ore item to the player's inventory, or drops it where it can't go there,
        // because the container is not stored anywhere.
        clearContainer(player, ore);
    }

    public static class ReaderItem extends Item {

        public ReaderItem(Properties props) {
            // Forces the reader to stack to one, whatever properties are passed in.
            super(props.stacksTo(1));
        }

        @Override
        public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
            // Only the server opens the menu; the client builds its copy when the server's open
            // request reaches it.
            if (!level.isClientSide) {
                player.openMenu(new SimpleMenuProvider(
                        (id, inv, pl) -> new SeismicReaderMenu(id, inv),
                        Component.translatable("item.manufactio.seismic_reader")));
            }
            return InteractionResultHolder.success(player.getItemInHand(hand));
        }
    }
}
