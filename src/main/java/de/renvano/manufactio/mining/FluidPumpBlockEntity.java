/*
 * Runs a multiblock pump that uses stored FE to move fluid from the fluid veins of its own chunk
 * into an internal tank. Every part stores the position of its core, and only the entity at that
 * position does any work: each server tick it checks the base and the energy, fills the tank from
 * the first suitable vein, records that amount as depletion, and toggles the block's LIT state
 * when pumping starts or stops. From outside, the tank can only be drained. Energy, tank, activity
 * flag and core position are saved to disk, but only the core position is sent to clients.
 */
package de.renvano.manufactio.mining;

import de.renvano.manufactio.Manufactio;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.energy.EnergyStorage;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

/** Kern-BE der Pumpe: saugt FE-getrieben bis zu 20 mB pro Tick aus den
 *  Flüssigkeitsfeldern DES EIGENEN CHUNKS in den Tank. */
public class FluidPumpBlockEntity extends BlockEntity {
    /**
     * Energy capacity in FE. The status line shows the stored amount against this number, for
     * example "700 / 1000000".
     */
    public static final int ENERGY = 1_000_000;
    /** Energiebedarf je Tick, in dem gepumpt wird. */
    public static final int FE_PER_TICK = 210;
    /**
     * Tank capacity in mB. At DRAIN per working tick, an empty tank is full after 8000 / 20 = 400
     * ticks.
     */
    public static final int TANK = 8000;
    /**
     * Upper limit in mB that one tick may move, whatever the vein or tank could take.
     */
    public static final int DRAIN = 20;

    /**
     * Built with a capacity only, so NeoForge sets the per-call receive and extract limits equal
     * to that capacity.
     */
    public final EnergyStorage energy = new EnergyStorage(ENERGY);
    /**
     * Every fill or drain goes through onContentsChanged, which marks the owning entity dirty so
     * the new contents are saved with the chunk.
     */
    public final FluidTank tank = new FluidTank(TANK) {
        @Override protected void onContentsChanged() {
            FluidPumpBlockEntity.this.setChanged();
        }
    };
    /** Nach außen nur abzapfbar, nicht befüllbar. */
    public final IFluidHandler drainOnly = new IFluidHandler() {
        @Override public int getTanks() { return 1; }
        @Override public FluidStack getFluidInTank(int t) { return tank.getFluid(); }
        @Override public int getTankCapacity(int t) { return TANK; }
        // Rejecting every fluid here and returning 0 from fill blocks all insertion from outside,
        // while the pump itself still fills tank directly.
        @Override public boolean isFluidValid(int t, FluidStack s) { return false; }
        @Override public int fill(FluidStack s, FluidAction a) { return 0; }
        @Override public FluidStack drain(FluidStack s, FluidAction a) { return tank.drain(s, a); }
        @Override public FluidStack drain(int n, FluidAction a) { return tank.drain(n, a); }
    };

    /**
     * Position of the structure's core. It equals worldPosition on the core itself and is null
     * until a core has been set or loaded.
     */
    BlockPos core;
    /**
     * Holds 1 or 0, mirroring the LIT value this entity last wrote. Storing it lets tick change
     * the block state only on a transition and not on every tick.
     */
    int active;

    public FluidPumpBlockEntity(BlockPos pos, BlockState state) {
        super(Manufactio.FLUID_PUMP_BE.get(), pos, state);
    }

    public BlockPos core() { return core; }

    /**
     * Also false while core is null, because equals(null) returns false.
     */
    public boolean isCore() { return worldPosition.equals(core); }

    /**
     * Returns the core only if its position is set, a level is attached, and the entity found
     * there is a pump that also sees itself as core. A part whose core is gone, or now belongs to
     * another structure, gets null.
     */
    public FluidPumpBlockEntity coreEntity() {
        return core != null && level != null
                && level.getBlockEntity(core) instanceof FluidPumpBlockEntity be && be.isCore()
                ? be : null;
    }

    /**
     * Marks the entity dirty and sends a block update, with the same state given as old and new.
     * Clients then receive the new core through getUpdateTag without any change to the block
     * state.
     */
    void setCore(BlockPos core) {
        this.core = core;
        setChanged();
        if (level != null) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    /**
     * Parts return at once, so each formed structure pumps through exactly one entity. The cast
     * assumes this ticker is only installed on the server.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, FluidPumpBlockEntity be) {
        if (!be.isCore()) return;
        be.tick((ServerLevel) level);
    }

    /**
     * The energy check only simulates an extraction. FE is actually taken further down, and only
     * once a positive amount is known to fit.
     */
    private void tick(ServerLevel level) {
        boolean working = false;
        // Energie wird nur gezogen, wenn gepumpt werden KANN —
        // die Maschine verheizt keine FE im Leerlauf.
        if (FluidPumpBlock.baseOk(level, worldPosition)
                && energy.extractEnergy(FE_PER_TICK, true) == FE_PER_TICK) {
            // Veins are looked up only for the chunk that holds the core.
            ChunkPos chunk = new ChunkPos(worldPosition);
            for (Deposits.Vein v : Deposits.fluidVeins(level, chunk)) {
                // The fluid is resolved from the vein's output id in the fluid registry.
                Fluid fluid = BuiltInRegistries.FLUID.get(v.deposit().output());
                // A tank that already holds fluid ignores veins of any other fluid. An empty tank
                // takes the first vein in list order.
                if (!tank.isEmpty() && !tank.getFluid().is(fluid)) continue;
                // n is the smallest of three limits: the per-tick rate, what the vein still holds
                // and the free tank space. They are compared as longs, since a vein may hold more
                // than fits in an int. Example: tank at 7990, vein at 500 gives min(20, 500, 10) =
                // 10 mB.
                int n = (int) Math.min(Math.min(DRAIN, v.remaining()), TANK - tank.getFluidAmount());
                // This is a break rather than a continue, so a matching vein with nothing left
                // also ends the search for this tick, even if a later vein still holds fluid.
                if (n <= 0) break; // voll oder Feld leer
                energy.extractEnergy(FE_PER_TICK, false);
                tank.fill(new FluidStack(fluid, n), IFluidHandler.FluidAction.EXECUTE);
                // Depletion is charged with the same n that went into the tank, so vein stock and
                // tank stay in step. The pump test checks exactly that: remaining = 1000 − tank
                // amount.
                Deposits.Depletion.take(level, chunk, v.id(), n);
                working = true;
                // At most one vein is served per tick, which keeps the total at DRAIN mB per tick.
                break;
            }
        }
        // Converts working to the 0/1 form stored in active, so it can be compared with the last
        // written value.
        int v = working ? 1 : 0;
        if (v != active) {
            active = v;
            // UPDATE_ALL also sends the new LIT value to clients, and the renderer reads it from
            // there to decide whether the heads swing.
            level.setBlock(worldPosition, getBlockState().setValue(FluidPumpBlock.LIT, working), Block.UPDATE_ALL);
            // Marks the entity dirty so the new active value is saved.
            setChanged();
        }
    }

    /**
     * Builds the player-facing text from energy, tank contents, a base warning when baseOk fails,
     * and one line per fluid vein with its remaining amount. It casts level to ServerLevel, so it
     * is meant for server-side callers.
     */
    Component status() {
        MutableComponent c = Component.translatable("message.manufactio.energy", energy.getEnergyStored(), ENERGY);
        c.append(" | ").append(tank.isEmpty()
                ? Component.translatable("message.manufactio.pump.empty")
                : Component.translatable("message.manufactio.pump.tank",
                        tank.getFluid().getHoverName(), tank.getFluidAmount(), TANK));
        if (!FluidPumpBlock.baseOk(level, worldPosition)) {
            c.append("\n").append(Component.translatable("message.manufactio.pump.base"));
        }
        List<Deposits.Vein> veins = Deposits.fluidVeins((ServerLevel) level, new ChunkPos(worldPosition));
        // Without any vein, the text ends with the "nothing" message instead of the vein list.
        if (veins.isEmpty()) return c.append("\n").append(Component.translatable("message.manufactio.dowsing.nothing"));
        for (Deposits.Vein v : veins) {
            c.append("\n").append(Component.literal(" • "))
                    .append(BuiltInRegistries.FLUID.get(v.deposit().output()).getFluidType().getDescription())
                    .append(": ").append(Component.translatable("message.manufactio.pump.left", v.remaining()));
        }
        return c;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider reg) {
        super.saveAdditional(tag, reg);
        tag.put("energy", energy.serializeNBT(reg));
        tag.put("tank", tank.writeToNBT(reg, new CompoundTag()));
        tag.putInt("active", active);
        // Core is written only when set. On load, an absent key turns the empty Optional back into
        // null.
        if (core != null) tag.put("core", NbtUtils.writeBlockPos(core));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider reg) {
        super.loadAdditional(tag, reg);
        // Energy is restored only when the key exists. Otherwise the storage keeps its current
        // value.
        if (tag.contains("energy")) energy.deserializeNBT(reg, tag.get("energy"));
        tank.readFromNBT(reg, tag.getCompound("tank"));
        // getInt yields 0 for a missing key, so older data loads as inactive.
        active = tag.getInt("active");
        core = NbtUtils.readBlockPos(tag, "core").orElse(null);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider reg) {
        CompoundTag tag = new CompoundTag();
        if (core != null) tag.put("core", NbtUtils.writeBlockPos(core));
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet is built from getUpdateTag, so it carries the same core-only data as the
        // initial chunk sync.
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
