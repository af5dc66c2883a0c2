package de.renvano.manufactio.mining;

import de.renvano.manufactio.Manufactio;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.EnergyStorage;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * The drill's block entity; only the core part ticks. Fuel is any item in the fuel
 * slot with a smelting burn time that has no crafting remainder. Progress pauses
 * while mined output is still waiting to be pushed out.
 */
public class DrillBlockEntity extends BlockEntity {

    public static final int FUEL = 0;
    public static final int HEAD = 1;
    /**
     * At speed 1.0 a burner op takes 52.5 ticks. An iron head (0.5) needs 105 ticks per op, and a
     * uranium head (4.0) about 13.1 on average.
     */
    static final float BURNER_PROGRESS = 52.5F; // ticks per op at 1.0 speed
    /**
     * A steel head (1.0) mines every 35 ticks. A titanium head (3.0) mines every 11 to 12 ticks,
     * because the leftover progress carries over.
     */
    static final float ELECTRIC_PROGRESS = 35.0F;
    /**
     * This is drawn on every working tick, so one steel electric op costs 35 * 210 = 7350 FE.
     */
    static final int FE_PER_TICK = 210;

    /** Electric variant draws power and needs no fuel; burner draws fuel, no FE. */
    public final boolean electric;
    public final EnergyStorage energy;

    // Slot 0 holds fuel, slot 1 the drill head.
    public final ItemStackHandler slots = new ItemStackHandler(2) {
        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // The head slot accepts only drill heads, and the fuel rule below never applies to it.
            if (slot == HEAD) {
                return stack.getItem() instanceof DrillHeadItem;
            }
            // Electric drills take no fuel; items with a crafting remainder are refused.
            return !electric && stack.getBurnTime(RecipeType.SMELTING) > 0
                    && !stack.hasCraftingRemainingItem();
        }

        @Override
        public int getSlotLimit(int slot) {
            // The head slot holds exactly one head.
            return slot == HEAD ? 1 : 64;
        }

        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
            // Sync the head to clients so it gets rendered.
            if (slot == HEAD && level != null && !level.isClientSide) {
                level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
            }
        }
    };

    /**
     * External view: items may be inserted into the fuel and head slots, but
     * nothing is ever extracted here (ores exit only via the output push).
     */
    public final IItemHandler insertOnly = new IItemHandler() {
        public int getSlots() {
            return 2;
        }

        public ItemStack getStackInSlot(int s) {
            return slots.getStackInSlot(s);
        }

        public ItemStack insertItem(int s, ItemStack stack, boolean sim) {
            // All rules (capacity, fuel-vs-head validity) come from the real handler.
            return slots.insertItem(s, stack, sim);
        }

        public ItemStack extractItem(int s, int amount, boolean sim) {
            // Extraction always yields nothing, whatever the slot or amount.
            return ItemStack.EMPTY;
        }

        public int getSlotLimit(int s) {
            return slots.getSlotLimit(s);
        }

        public boolean isItemValid(int s, ItemStack stack) {
            return slots.isItemValid(s, stack);
        }
    };

    /** Mined output waiting for free output space; persisted, pushed every tick. */
    public ItemStack mined = ItemStack.EMPTY;

    BlockPos core;   // null = unformed; == own pos ⇒ this is the core
    BlockPos output; // explicit output position, or null to derive one
    int burn;        // remaining burn ticks of the current fuel item
    float progress;
    /**
     * This is 1 while working and 0 otherwise. It mirrors the LIT state so the block state is
     * rewritten only on a change.
     */
    int active;

    public DrillBlockEntity(BlockPos pos, BlockState state) {
        super(Manufactio.DRILL_BE.get(), pos, state);
        electric = ((DrillBlock) state.getBlock()).electric;
        // The buffer holds 21000 FE, which is 100 ticks at FE_PER_TICK. Burner drills keep energy
        // null, so each use is guarded by electric or a null check.
        energy = electric ? new EnergyStorage(FE_PER_TICK * 100) : null;
    }

    public BlockPos core() {
        return core;
    }

    public boolean isCore() {
        // Parts whose core is null or another position are not the core.
        return worldPosition.equals(core);
    }

    public DrillBlockEntity coreEntity() {
        // Returns null when unformed, when no level is attached, or when the entity at the core
        // position is not itself the core.
        return core != null && level != null && level.getBlockEntity(core) instanceof DrillBlockEntity be && be.isCore()
                ? be : null;
    }

    void setCore(BlockPos core) {
        this.core = core;
        setChanged();
        if (level != null) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    void setOutput(BlockPos pos) {
        this.output = pos;
        setChanged();
    }

    /** The position this drill dumps into: explicit, else the first cell next to
     *  any part that exposes an item handler. */
    BlockPos output() {
        if (output != null) {
            return output;
        }
        var parts = ((DrillBlock) getBlockState().getBlock()).parts(worldPosition);
        // Parts are scanned in the order DrillBlock.parts returns them, and directions in
        // Direction.values() order. The first neighbor outside the drill with an item handler on
        // the side facing that part wins.
        for (BlockPos p : parts) {
            for (Direction d : Direction.values()) {
                BlockPos n = p.relative(d);
                if (!parts.contains(n) && level.getCapability(Capabilities.ItemHandler.BLOCK, n, d.getOpposite()) != null) {
                    return n;
                }
            }
        }
        return null;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, DrillBlockEntity be) {
        // Non-core parts do nothing per tick; all working state lives in the core.
        if (be.isCore()) {
            be.tick((ServerLevel) level);
        }
    }

    private void tick(ServerLevel level) {
        boolean working = false;
        if (!mined.isEmpty()) {
            pushOutput(); // may fill across several ticks; progress pauses meanwhile
        }
        ItemStack head = slots.getStackInSlot(HEAD);
        // These checks run before consumePower, so no fuel or FE is spent while output is pending,
        // the head is missing or the chunk has no veins.
        if (mined.isEmpty() && head.getItem() instanceof DrillHeadItem h
                && !Deposits.veins(level, new ChunkPos(worldPosition)).isEmpty()
                && consumePower()) {
            working = true;
            progress += h.speed;
            float need = electric ? ELECTRIC_PROGRESS : BURNER_PROGRESS;
            if (progress >= need) {
                // Subtracting keeps the overshoot. At speed 3.0 and need 35, progress reaches 36
                // after 12 ticks, and 1 carries into the next op.
                progress -= need;
                mine(level, h);
            }
        }
        setActive(working);
    }

    /** One tick's worth of power: FE for electric drills, burn ticks from the
     *  fuel slot otherwise. Returns false when unavailable. */
    private boolean consumePower() {
        if (electric) {
            // Only a full FE_PER_TICK counts as powered; a smaller rest stays in the buffer.
            return energy.extractEnergy(FE_PER_TICK, true) == FE_PER_TICK
                    && energy.extractEnergy(FE_PER_TICK, false) == FE_PER_TICK;
        }
        // A new fuel item is taken only once the burn ticks of the current one run out, one item
        // at a time.
        if (burn <= 0) {
            ItemStack fuel = slots.getStackInSlot(FUEL);
            if (fuel.isEmpty()) {
                return false;
            }
            burn = fuel.getBurnTime(RecipeType.SMELTING);
            slots.extractItem(FUEL, 1, false);
        }
        // The tick that loads a new item also spends one of its burn ticks.
        burn--;
        return true;
    }

    private void mine(ServerLevel level, DrillHeadItem h) {
        ChunkPos chunk = new ChunkPos(worldPosition);
        // When pick yields nothing, the op ends with no item and the subtracted progress is not
        // restored.
        Deposits.pick(level, chunk, h.tier, level.random).ifPresent(v -> {
            // Depletion is recorded once per op, for the single item produced.
            Deposits.Depletion.take(level, chunk, v.id());
            mined = new ItemStack(v.deposit().item());
            // The item is pushed right away; whatever does not fit stays in mined and pauses
            // progress.
            pushOutput();
            setChanged();
        });
    }

    private void pushOutput() {
        // Without an output position the item stays in mined and is retried on the next tick.
        BlockPos o = output();
        if (o == null) {
            return;
        }
        // Side of the handler that faces the drill.
        Direction side = Direction.getNearest(
                worldPosition.getX() - o.getX(), worldPosition.getY() - o.getY(), worldPosition.getZ() - o.getZ());
        // The side is the nearest direction from the output toward the core. For example, an
        // output two blocks east and one above gives (-2, -1, 0), which is WEST.
        IItemHandler dst = level.getCapability(Capabilities.ItemHandler.BLOCK, o, side);
        if (dst != null) {
            // insertItem returns the remainder, so after a partial insert the rest waits for later
            // ticks.
            mined = ItemHandlerHelper.insertItem(dst, mined, false);
        }
    }

    private void setActive(boolean on) {
        int v = on ? 1 : 0;
        // Skipping unchanged states avoids a block update on every tick.
        if (v == active) {
            return;
        }
        active = v;
        // UPDATE_ALL notifies neighbors and sends the new LIT state to clients.
        level.setBlock(worldPosition, getBlockState().setValue(DrillBlock.LIT, on), Block.UPDATE_ALL);
        setChanged();
    }

    /** Status text shown for the drill. */
    Component status() {
        ItemStack head = slots.getStackInSlot(HEAD);
        MutableComponent c = Component.translatable("message.manufactio.drill.head",
                head.isEmpty() ? Component.translatable("message.manufactio.filter_none") : head.getHoverName());
        c.append(" | ").append(electric
                ? Component.translatable("message.manufactio.energy", energy.getEnergyStored(), energy.getMaxEnergyStored())
                : Component.translatable("message.manufactio.drill.fuel", slots.getStackInSlot(FUEL).getCount()));
        BlockPos o = output();
        c.append("\n").append(o == null
                ? Component.translatable("message.manufactio.drill.no_output")
                : Component.translatable("message.manufactio.drill.output", level.getBlockState(o).getBlock().getName(),
                        o.getX(), o.getY(), o.getZ()));
        // This cast means status only works on the server.
        var veins = Deposits.veins((ServerLevel) level, new ChunkPos(worldPosition));
        if (veins.isEmpty()) {
            c.append("\n").append(Component.translatable("message.manufactio.scanner.none"));
        } else {
            for (var v : veins) {
                c.append("\n").append(ScannerItem.line(v));
            }
        }
        return c;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider regs) {
        super.saveAdditional(tag, regs);
        tag.put("slots", slots.serializeNBT(regs));
        tag.put("mined", mined.saveOptional(regs));
        tag.putInt("burn", burn);
        tag.putFloat("progress", progress);
        tag.putInt("active", active);
        // Core, output and energy are written only when present. On load a missing core or output
        // becomes null, and a missing energy tag leaves the buffer as constructed.
        if (core != null) {
            tag.put("core", NbtUtils.writeBlockPos(core));
        }
        if (output != null) {
            tag.put("outputPos", NbtUtils.writeBlockPos(output));
        }
        if (energy != null) {
            tag.put("energy", energy.serializeNBT(regs));
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider regs) {
        super.loadAdditional(tag, regs);
        slots.deserializeNBT(regs, tag.getCompound("slots"));
        mined = ItemStack.parseOptional(regs, tag.getCompound("mined"));
        // Missing keys read as 0, so tags without them start with no burn, progress or activity.
        burn = tag.getInt("burn");
        progress = tag.getFloat("progress");
        active = tag.getInt("active");
        core = NbtUtils.readBlockPos(tag, "core").orElse(null);
        output = NbtUtils.readBlockPos(tag, "outputPos").orElse(null);
        if (energy != null && tag.contains("energy")) {
            energy.deserializeNBT(regs, tag.get("energy"));
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider regs) {
        // Clients receive the full saved state, including the head slot and core that
        // DrillRenderer reads.
        return saveWithoutMetadata(regs);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
