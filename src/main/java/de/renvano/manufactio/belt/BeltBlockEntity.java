/*
 * Each belt entity keeps its carried items as entries sorted front-first by position, advanced
 * every tick by the tier speed while kept at least SPACING apart. Once the front item reaches 1 on
 * the server, handOff passes it on. An underground entrance looks ahead for its exit, a splitter
 * tries front, right and left starting at its round-robin index, and anything else pushes forward.
 * The target is another belt via accept or a neighbouring item handler capability. Ticks, accept
 * and extraction call sync, which marks the entity dirty and sends the saved tag to clients;
 * clients only move items locally for interpolation.
 */
package de.renvano.manufactio.belt;

import de.renvano.manufactio.Manufactio;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * All conveyor behavior in one BE: each carried item has a float position along the belt
 * (0 = entry edge, 1 = exit edge). Items hold at the exit edge until the next segment
 * accepts them, so sustained flow is tier-speed limited and backpressure is free.
 */
public class BeltBlockEntity extends BlockEntity {
    /** Minimum distance between carried items along the belt. */
    public static final float SPACING = 0.25f;

    public static final class Entry {
        public final ItemStack stack;
        /**
         * Copied from pos at the start of each tick, so the renderer can blend the last two
         * positions.
         */
        public float pos, prevPos; // prevPos only drives client interpolation
        Entry(ItemStack stack, float pos) { this.stack = stack; this.prevPos = pos; this.pos = pos; }
    }

    /**
     * Sorted by descending pos, so index 0 is always the item nearest the exit edge; tick, handOff
     * and extraction rely on that, and the renderer and block removal read it directly.
     */
    public final List<Entry> items = new ArrayList<>();
    /**
     * Stays in 0..2 as an index into the splitter's output array and is saved as "split".
     */
    private int splitIndex; // splitter round-robin over its three outputs

    public BeltBlockEntity(BlockPos pos, BlockState state) {
        super(Manufactio.BELT_BE.get(), pos, state);
    }

    public BeltBlock block() { return (BeltBlock) getBlockState().getBlock(); }
    public Direction facing() { return getBlockState().getValue(BeltBlock.FACING); }

    public static void tick(Level level, BlockPos pos, BlockState state, BeltBlockEntity be) {
        float speed = be.block().tier.speed;
        // With EXPRESS speed 0.28125 and items at 0.9 and 0.7, the first becomes min(1.18, 1) = 1,
        // which sets limit to 0.75, so the second stops at 0.75 instead of 0.98.
        float limit = 1f; // position cap, chained so each item stays SPACING behind the one ahead
        for (Entry e : be.items) {
            e.prevPos = e.pos;
            e.pos = Math.min(e.pos + speed, limit);
            limit = e.pos - SPACING;
        }
        // Clients still advance positions for smooth drawing, but only the server hands items off,
        // and only once the front item sits at the exit edge.
        if (level.isClientSide || be.items.isEmpty() || be.items.getFirst().pos < 1f) return;
        // On failure the front item stays at 1 and retries next tick, and the chained limit holds
        // everything behind it back.
        if (be.handOff(be.items.getFirst().stack)) {
            be.items.removeFirst();
            be.sync();
        }
    }

    /** Tries to pass the front item on: underground entrances feed their exit,
     *  splitters round-robin over front and both sides, belts push forward. */
    private boolean handOff(ItemStack stack) {
        Direction front = facing();
        BeltBlock belt = block();
        // An entrance (OUTPUT false) delivers only to its exit, at that exit's entry edge; an exit
        // falls through to the plain forward push.
        if (belt.kind == BeltBlock.Kind.UNDERGROUND && !getBlockState().getValue(BeltBlock.OUTPUT)) {
            BeltBlockEntity exit = findExit();
            return exit != null && exit.accept(stack, 0f);
        }
        if (belt.kind == BeltBlock.Kind.SPLITTER) {
            Direction[] outs = {front, front.getClockWise(), front.getCounterClockWise()};
            for (int i = 0; i < outs.length; i++) {
                // With splitIndex 1 the order is right, left, front; if left takes the item at i =
                // 1, splitIndex becomes (1 + 1 + 1) % 3 = 0, so the next item tries front first.
                Direction d = outs[(splitIndex + i) % outs.length];
                if (pushTo(worldPosition.relative(d), d, stack)) {
                    splitIndex = (splitIndex + i + 1) % outs.length;
                    return true;
                }
            }
            // No output took the item, so splitIndex is left unchanged and the same order is
            // retried next tick.
            return false;
        }
        return pushTo(worldPosition.relative(front), front, stack);
    }

    private boolean pushTo(BlockPos target, Direction dir, ItemStack stack) {
        // A neighbouring belt is handled here before any item handler capability is queried.
        if (level.getBlockEntity(target) instanceof BeltBlockEntity next) {
            Direction nextFacing = next.facing();
            if (nextFacing == dir.getOpposite()) return false; // never 180
            if (next.block().kind == BeltBlock.Kind.UNDERGROUND && next.getBlockState().getValue(BeltBlock.OUTPUT)
                    && nextFacing == dir) return false; // exits only accept from the side
            // Entering straight puts the item at the entry edge; entering from the side puts it
            // mid-belt at 0.5.
            return next.accept(stack, nextFacing == dir ? 0f : 0.5f);
        }
        // Queried on the target's face that touches this belt.
        IItemHandler handler = level.getCapability(Capabilities.ItemHandler.BLOCK, target, dir.getOpposite());
        if (handler == null) return false;
        for (int slot = 0; slot < handler.getSlots(); slot++) {
            // The item goes into the first slot whose simulated insert takes the whole stack.
            if (handler.insertItem(slot, stack, true).isEmpty()) {
                handler.insertItem(slot, stack, false);
                return true;
            }
        }
        return false;
    }

    /** Distance-limited forward search for the matching underground exit. */
    private BeltBlockEntity findExit() {
        Direction front = facing();
        for (int i = 1; i <= block().tier.range; i++) {
            BlockState s = level.getBlockState(worldPosition.relative(front, i));
            // Mirrors the placement search: the first same block with the same facing decides, so
            // a nearer second entrance blocks the path and yields null.
            if (s.getBlock() == getBlockState().getBlock() && s.getValue(BeltBlock.FACING) == front) {
                return s.getValue(BeltBlock.OUTPUT) && level.getBlockEntity(worldPosition.relative(front, i)) instanceof BeltBlockEntity e
                        ? e : null;
            }
        }
        return null;
    }

    public boolean hasRoom(float at) {
        // An item at 0.2 blocks an insert at 0, since 0.2 < 0.25, but an item at exactly 0.25 does
        // not.
        for (Entry e : items) if (Math.abs(e.pos - at) < SPACING) return false;
        return true;
    }

    public boolean accept(ItemStack stack, float at) {
        // Rejects empty stacks or a crowded spot; on success exactly one item is taken, and the
        // caller keeps its own stack.
        if (stack.isEmpty() || !hasRoom(at)) return false;
        int i = 0;
        while (i < items.size() && items.get(i).pos > at) i++; // keep the list sorted
        // Insert index comes after every item further along, preserving the descending order; only
        // one item of the stack is carried.
        items.add(i, new Entry(stack.copyWithCount(1), at));
        sync();
        return true;
    }

    /** Item handler view of the belt: takes one item per insert and
     *  extracts the front item. */
    public IItemHandler handler(Direction side) {
        // A null side is not the back, so such inserts land at 0.5 like side inserts.
        float at = side == facing().getOpposite() ? 0f : 0.5f; // from the back at the start, otherwise mid-belt
        return new IItemHandler() {
            @Override public int getSlots() { return 1; }
            @Override public ItemStack getStackInSlot(int slot) {
                // The slot index is ignored; the front entry's stack is returned as is.
                return items.isEmpty() ? ItemStack.EMPTY : items.getFirst().stack;
            }
            @Override public int getSlotLimit(int slot) { return 1; }
            @Override public boolean isItemValid(int slot, ItemStack stack) { return true; }

            @Override
            public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
                if (stack.isEmpty() || !hasRoom(at)) return stack;
                if (!simulate) accept(stack, at);
                // Takes one item, so inserting 16 returns 15; when there is no room the stack
                // comes back unchanged.
                return stack.copyWithCount(stack.getCount() - 1);
            }

            @Override
            public ItemStack extractItem(int slot, int amount, boolean simulate) {
                if (items.isEmpty() || amount <= 0) return ItemStack.EMPTY;
                // Returns a copy of the whole front stack for any positive amount and any slot.
                ItemStack s = items.getFirst().stack.copy();
                if (!simulate) {
                    items.removeFirst();
                    sync();
                }
                return s;
            }
        };
    }

    private void sync() {
        // Persists the changed list; the update below sends it to clients.
        setChanged();
        // UPDATE_ALL notifies neighbours and clients; the client receives the packet from
        // getUpdatePacket.
        if (level != null && !level.isClientSide) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider reg) {
        super.saveAdditional(tag, reg);
        ListTag list = new ListTag();
        // Only pos is saved; on load the Entry constructor sets prevPos equal to pos.
        for (Entry e : items) {
            CompoundTag entry = new CompoundTag();
            entry.put("item", e.stack.save(reg));
            entry.putFloat("pos", e.pos);
            list.add(entry);
        }
        tag.put("items", list);
        tag.putInt("split", splitIndex);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider reg) {
        super.loadAdditional(tag, reg);
        items.clear();
        for (Tag element : tag.getList("items", Tag.TAG_COMPOUND)) {
            CompoundTag entry = (CompoundTag) element;
            ItemStack s = ItemStack.parseOptional(reg, entry.getCompound("item"));
            // Empty or unreadable stacks are dropped, and saved order is kept, so the list stays
            // sorted.
            if (!s.isEmpty()) items.add(new Entry(s, entry.getFloat("pos")));
        }
        // A missing tag reads as 0, the front output.
        splitIndex = tag.getInt("split");
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider reg) {
        // Sends the full saved state, so the client's loadAdditional replaces its item list
        // wholesale.
        return saveWithoutMetadata(reg);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
