/*
 * Moves items from an inventory, or from loose item entities, behind the block to an inventory or
 * the ground in front of it, and serverTick drives it. A pick starts in IDLE, where power is
 * checked and grab() fills held. TO_TARGET then waits half a cycle and calls drop() until held is
 * empty, and RETURN waits another half cycle before going back to IDLE. Electric tiers pay from
 * energy; the burner tier pays from fuel, which hasPower() refills by burning one item from the
 * source inventory. Phase changes and partial drops call sync(), whose block update sends the full
 * saved tag so the client renderer sees phase, phaseStart and held.
 */
package de.renvano.manufactio.inserter;

import de.renvano.manufactio.Manufactio;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.EnergyStorage;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;

/**
 * Das Greifarm-Verhalten: nimmt an der Quelle auf und legt am Ziel ab.
 * Phase und Startzeit werden synchronisiert, damit der Client die Bewegung
 * einer halben Umdrehung nachzeichnen kann.
 */
public class InserterBlockEntity extends BlockEntity {

    /**
     * Resting phase: the arm waits over the source while tick() looks for something to pick up.
     */
    public static final int IDLE = 0;
    /** Arm schwenkt mit dem Gegenstand zum Ziel. */
    public static final int TO_TARGET = 1;
    /** Arm schwenkt leer zur Quelle zurück. */
    public static final int RETURN = 2;

    /**
     * Read from the block at construction, so the entity must sit on an InserterBlock for the
     * constructor's cast to hold.
     */
    public final InserterBlock.Tier tier;
    /**
     * Null for the burner tier; every use in this class checks for null first.
     */
    public final EnergyStorage energy;
    /**
     * Burner energy in burn-time units; each move subtracts tier.cost, and hasPower() tops it up
     * from the source.
     */
    public int fuel;
    /**
     * Stack in the gripper; it is non-empty from a successful grab until drop() has placed all of
     * it.
     */
    public ItemStack held = ItemStack.EMPTY;

    /**
     * Template item for the FILTER tier; an empty filter lets every item through, and other tiers
     * ignore it.
     */
    ItemStack filter = ItemStack.EMPTY;

    /** Aktuelle Greifarm-Phase. */
    public int phase = IDLE;
    /** Spielzeit, zu der die Phase begann. */
    public long phaseStart;

    /**
     * Capacity is forty moves' worth of tier.cost and the per-call transfer limit is four moves'
     * worth, so filling it completely takes several receive calls.
     */
    public InserterBlockEntity(BlockPos pos, BlockState state) {
        super(Manufactio.INSERTER_BE.get(), pos, state);
        this.tier = ((InserterBlock) state.getBlock()).tier;
        // Brenner: kein Energiespeicher, stattdessen Brennstoff im Feld fuel.
        // Strom gibt es nur für die elektrischen Stufen.
        this.energy = tier == InserterBlock.Tier.BURNER
                ? null
                : new EnergyStorage(tier.cost * 40, tier.cost * 4);
    }

    // ---- Tick ----

    public static void serverTick(Level level, BlockPos pos, BlockState state, InserterBlockEntity be) {
        // Passes the world's game time, which is the same clock phaseStart is stored in, so saved
        // phase timings stay consistent after reload.
        be.tick(level.getGameTime());
    }

    private void tick(long now) {
        // Integer half of the cycle; each swing, out or back, lasts this many ticks, so a cycle of
        // 9 gives 4-tick swings.
        int half = tier.cycle / 2;
        switch (phase) {
            case IDLE -> {
                // Nur alle 4 Ticks auf einen Gegenstand prüfen.
                if ((now & 3) != 0 || !hasPower()) {
                    return;
                }
                // Power is checked before grabbing, so a burner can burn a fuel item from the
                // source before grab() could pick up that same item and carry it.
                held = grab();
                if (held.isEmpty()) {
                    return;
                }
                // The cost is charged only after a successful grab, so idle polling spends
                // nothing; hasPower() has already ensured that at least tier.cost is available.
                if (energy != null) {
                    energy.extractEnergy(tier.cost, false);
                } else {
                    fuel -= tier.cost;
                }
                setPhase(TO_TARGET, now);
            }
            case TO_TARGET -> {
                // Waits until half a cycle has passed since the phase began; with phaseStart 100
                // and half 10, the drop is tried from tick 110 onward.
                if (now - phaseStart < half) {
                    return;
                }
                // Abgewiesener Rest bleibt im Greifer.
                if (drop()) {
                    // If drop() returns false, the phase stays TO_TARGET and the drop is retried
                    // every tick until the target takes the rest.
                    setPhase(RETURN, now);
                }
            }
            case RETURN -> {
                if (now - phaseStart < half) {
                    return;
                }
                // Back in IDLE, polling resumes on the next tick that is a multiple of 4.
                setPhase(IDLE, now);
            }
            default -> {
            }
        }
    }

    // ---- Geometrie ----

    private Direction facing() {
        return getBlockState().getValue(InserterBlock.FACING);
    }

    /** Quelle und Ziel liegen auf derselben Linie, einander gegenüber. */
    BlockPos source() {
        return worldPosition.relative(facing().getOpposite(), tier.reach);
    }

    /**
     * Lies on the same line as source() but in the facing direction, so the two are 2 * reach
     * blocks apart with the inserter in the middle.
     */
    BlockPos target() {
        return worldPosition.relative(facing(), tier.reach);
    }

    private IItemHandler handler(BlockPos pos, Direction side) {
        // Asks the block at pos for its item handler capability from the given side; the result is
        // null when that block exposes none.
        return level.getCapability(Capabilities.ItemHandler.BLOCK, pos, side);
    }

    // ---- Aufnehmen & Abliefern ----

    private boolean matches(ItemStack stack) {
        // Empty stacks never match; the filter test applies only to the FILTER tier and compares
        // item and components, not count.
        return !stack.isEmpty()
                && (tier != InserterBlock.Tier.FILTER
                || filter.isEmpty()
                || ItemStack.isSameItemSameComponents(stack, filter));
    }

    /**
     * Menge, die ins Ziel passt (ohne zu legen). Ohne Inventar am Ziel passt
     * alles, solange dort kein voller Block steht.
     */
    private int accepted(IItemHandler dst, ItemStack stack) {
        if (dst != null) {
            // Simulated insert: the leftover count is subtracted, so a 5-stack with 2 left over
            // reports 3 accepted.
            return stack.getCount() - ItemHandlerHelper.insertItem(dst, stack, true).getCount();
        }
        return level.getBlockState(target()).isCollisionShapeFullBlock(level, target())
                ? 0
                : stack.getCount();
    }

    /** Erstes abliefergeeignetes Objekt am Quellort, hand-begrenzt. */
    private ItemStack grab() {
        // The source is asked from its side facing the inserter, and the target from its side
        // facing back toward it.
        IItemHandler src = handler(source(), facing());
        IItemHandler dst = handler(target(), facing().getOpposite());

        if (src != null) {
            for (int slot = 0; slot < src.getSlots(); slot++) {
                // simulieren, wie viel dieser Slot hergibt
                ItemStack stack = src.extractItem(slot, tier.hand, true);
                if (!matches(stack)) {
                    continue;
                }
                // Only as many items as the target will take are extracted for real, so the source
                // keeps the rest; slots whose items fit nowhere are skipped.
                int count = accepted(dst, stack);
                if (count > 0) {
                    return src.extractItem(slot, count, false);
                }
            }
        }

        // Gegenstände auf dem Boden am Quellort.
        for (ItemEntity entity : level.getEntitiesOfClass(ItemEntity.class, new AABB(source()))) {
            // This copy, capped at tier.hand, is only used for matching and sizing; the entity
            // itself is changed further down.
            ItemStack stack = entity.getItem().copyWithCount(Math.min(tier.hand, entity.getItem().getCount()));
            if (!entity.isAlive() || !matches(stack)) {
                continue;
            }
            int count = accepted(dst, stack);
            if (count <= 0) {
                continue;
            }
            // Splitting a copy and writing the remainder back means that when an entity holds 10
            // items and 4 are accepted, it keeps 6 and the gripper gets 4; an emptied entity is
            // removed.
            ItemStack rest = entity.getItem().copy();
            ItemStack taken = rest.split(count);
            if (rest.isEmpty()) {
                entity.discard();
            } else {
                entity.setItem(rest);
            }
            return taken;
        }
        // An empty result makes tick() stay IDLE without charging power.
        return ItemStack.EMPTY;
    }

    /** Legt am Ziel ab. Liefert false, wenn noch etwas im Greifer bleibt. */
    private boolean drop() {
        IItemHandler dst = handler(target(), facing().getOpposite());
        if (dst != null) {
            ItemStack rest = ItemHandlerHelper.insertItem(dst, held, false);
            // sync() runs only when something was inserted, so a full target does not cause a
            // block update on every retry tick.
            boolean changed = rest.getCount() != held.getCount();
            held = rest;
            if (changed) {
                sync();
            }
            return held.isEmpty();
        }
        // ohne Ziel: auf den Boden fallen lassen
        Vec3 at = Vec3.atBottomCenterOf(target()).add(0, 0.15, 0);
        // The ground drop waits while the target cell is a full block or any item entity lies
        // within 0.3 of the drop point, so items are set down only on a free spot.
        if (level.getBlockState(target()).isCollisionShapeFullBlock(level, target())
                || !level.getEntitiesOfClass(ItemEntity.class, new AABB(at, at).inflate(0.3)).isEmpty()) {
            return false; // Fleck besetzt — warten
        }
        // The whole held stack is dropped at once with zero velocity, so it stays at the spot that
        // was just checked.
        ItemEntity entity = new ItemEntity(level, at.x, at.y, at.z, held);
        entity.setDeltaMovement(Vec3.ZERO);
        level.addFreshEntity(entity);
        held = ItemStack.EMPTY;
        return true;
    }

    // ---- Energieversorgung ----

    private boolean hasPower() {
        if (energy != null) {
            // Electric tiers only need one move's cost stored.
            return energy.getEnergyStored() >= tier.cost;
        }
        if (fuel >= tier.cost) {
            return true;
        }
        // Brenner holt sich einen Brennstoff aus dem Quellinventar und verfeuert ihn.
        IItemHandler src = handler(source(), facing());
        if (src == null) {
            return false;
        }
        // Scans the slots in order and burns only the first single item with a positive smelting
        // burn time and no crafting remainder, so each call consumes at most one item.
        for (int slot = 0; slot < src.getSlots(); slot++) {
            ItemStack stack = src.extractItem(slot, 1, true);
            int burn = stack.getBurnTime(RecipeType.SMELTING);
            if (burn <= 0 || stack.hasCraftingRemainingItem()) {
                continue;
            }
            src.extractItem(slot, 1, false);
            fuel += burn;
            // Reports whether leftover fuel plus this one item covers a move; if it does not, a
            // later poll burns another item.
            return fuel >= tier.cost;
        }
        return false;
    }

    // ---- Filter & Anzeige ----

    void setFilter(ItemStack stack) {
        // setChanged() marks the entity for saving; no client sync happens here.
        filter = stack;
        setChanged();
    }

    Component status() {
        // Burners show fuel / tier.cost with integer division, which is the number of whole moves
        // left; electric tiers show stored and maximum energy.
        Component power = energy != null
                ? Component.translatable("message.manufactio.energy", energy.getEnergyStored(), energy.getMaxEnergyStored())
                : Component.translatable("message.manufactio.fuel", fuel / tier.cost);
        if (tier != InserterBlock.Tier.FILTER) {
            return power;
        }
        // Only the FILTER tier appends the filter part, which names the item or shows the 'none'
        // text.
        return power.copy().append(" | ").append(Component.translatable("message.manufactio.filter",
                filter.isEmpty() ? Component.translatable("message.manufactio.filter_none") : filter.getHoverName()));
    }

    // ---- Sync & NBT ----

    private void setPhase(int newPhase, long now) {
        // Phase and start tick always change together, and sync() then sends both to clients for
        // the swing animation.
        phase = newPhase;
        phaseStart = now;
        sync();
    }

    private void sync() {
        // setChanged() makes the new state part of the next save.
        setChanged();
        // UPDATE_ALL also makes the server send getUpdatePacket to watching clients.
        level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider reg) {
        super.saveAdditional(tag, reg);
        // saveOptional also writes empty stacks, and parseOptional reads them back as
        // ItemStack.EMPTY.
        tag.put("held", held.saveOptional(reg));
        tag.put("filter", filter.saveOptional(reg));
        tag.putInt("phase", phase);
        tag.putLong("phaseStart", phaseStart);
        tag.putInt("fuel", fuel);
        // Burners write no energy tag, and loading reads one only when both the storage and the
        // tag exist.
        if (energy != null) {
            tag.put("energy", energy.serializeNBT(reg));
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider reg) {
        super.loadAdditional(tag, reg);
        held = ItemStack.parseOptional(reg, tag.getCompound("held"));
        filter = ItemStack.parseOptional(reg, tag.getCompound("filter"));
        phase = tag.getInt("phase");
        phaseStart = tag.getLong("phaseStart");
        fuel = tag.getInt("fuel");
        if (energy != null && tag.contains("energy")) {
            energy.deserializeNBT(reg, tag.get("energy"));
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider reg) {
        // The update tag is the full save without id and position, so clients receive held,
        // filter, phase, phaseStart and fuel.
        return saveWithoutMetadata(reg);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet carries the getUpdateTag contents, which the client applies through
        // loadAdditional.
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
