/*
 * Every CYCLE game ticks, this powered pump looks up the filter in its one-item slot through
 * filterOf, finds the nearest blocks carrying that filter's pollutant tag, deletes them and adds
 * their density weight to the filter's stored fill. find does the chunk scan and ordering, weight
 * turns a block's density into a number and suctionEffect plays the visuals. cycle ties these
 * together while spending energy and switching the block's ACTIVE state. The working flag, the
 * energy buffer and the slot are shared by cycle, status, the automation handler and NBT save and
 * load.
 */
package de.renvano.manufactio.pollution;

import de.renvano.manufactio.Manufactio;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.energy.EnergyStorage;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * FE-powered pollutant pump. Every cycle, with a filter in the slot and enough
 * energy stored, it removes up to 3 of the nearest pollutant blocks of the
 * filter's kind within 16 blocks horizontally and adds their density weight to
 * the filter's fill. A full filter turns into its used-up "…x" item, or is
 * consumed if it has none. Automation may only extract the slot while it holds
 * no working filter.
 */
public class PollutantPumpBlockEntity extends BlockEntity {

    /**
     * find scans chunks two out from the pump's chunk, which reaches at least 32 blocks in each
     * horizontal direction and so covers this radius.
     */
    public static final int RANGE = 16;
    /**
     * Energy is charged per cycle as FE_PER_TICK * CYCLE, that is 100 * 20 = 2000 FE, so the 10000
     * FE buffer holds five working cycles.
     */
    public static final int FE_PER_TICK = 100;
    public static final int CYCLE = 20;
    public static final int BLOCKS_PER_CYCLE = 3;

    public static final TagKey<Block> CARBON =
            TagKey.create(Registries.BLOCK, Manufactio.id("pollutants/carbon"));
    public static final TagKey<Block> SULFUR =
            TagKey.create(Registries.BLOCK, Manufactio.id("pollutants/sulfur"));

    /** capacity = absorbed weight before used up; full = id of the used-up item, or null if consumed. */
    public record Filter(TagKey<Block> absorbs, int capacity, String full) {}

    /**
     * Only items in the manufactio namespace whose path is a key of FILTERS qualify. An empty
     * stack, other mods' items and the used-up "x" items all give null.
     */
    public static Filter filterOf(ItemStack stack) {
        var id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        if (!id.getNamespace().equals("manufactio")) return null;
        return FILTERS.get(id.getPath());
    }

    /**
     * Capacity counts density weight, not blocks. filtercarbon1 takes 8 weight: eight weight-1
     * blocks, or three weight-3 blocks (3, 6, then 9 ≥ 8). It is then destroyed because its full
     * id is null.
     */
    public static final Map<String, Filter> FILTERS = Map.of(
            "filtercarbon1", new Filter(CARBON, 8, null),
            "filtercarbon2", new Filter(CARBON, 16, "filtercarbon2x"),
            "filtercarbon3", new Filter(CARBON, 160, "filtercarbon3x"),
            "filtersulf1", new Filter(SULFUR, 16, "filtersulf1x"),
            "filtersulf2", new Filter(SULFUR, 160, "filtersulf2x"));

    /**
     * Capacity 10000, receive limit 1000 and extract limit 10000 per call, so one cycle's 2000 FE
     * can be drawn in a single extract.
     */
    public final EnergyStorage energy = new EnergyStorage(10000, 1000, 10000);
    /**
     * Holds one item that passes filterOf. Every change marks the block entity dirty, so a swapped
     * filter is saved.
     */
    public final ItemStackHandler slot = new ItemStackHandler(1) {
        @Override public boolean isItemValid(int s, ItemStack st) { return filterOf(st) != null; }
        @Override public int getSlotLimit(int s) { return 1; }
        @Override protected void onContentsChanged(int s) { setChanged(); }
    };

    /**
     * Kept as 0 or 1 to record whether the last cycle did work, so cycle rewrites the block's
     * ACTIVE state only when that changes. It is also saved and loaded with the block entity.
     */
    int working;

    public PollutantPumpBlockEntity(BlockPos pos, BlockState state) {
        super(PollutionContent.PUMP_BE.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, PollutantPumpBlockEntity be) {
        // Runs a cycle only on game ticks divisible by CYCLE. The cast requires that this ticker
        // is only ever given a server level.
        if (level.getGameTime() % CYCLE == 0) be.cycle((ServerLevel) level);
    }

    void cycle(ServerLevel level) {
        ItemStack stack = slot.getStackInSlot(0);
        Filter f = filterOf(stack);
        boolean on = false;
        // The simulated extract checks that a full 2000 FE is available without taking it. The
        // real extract comes later, and only if blocks were found.
        if (f != null && energy.extractEnergy(FE_PER_TICK * CYCLE, true) == FE_PER_TICK * CYCLE) {
            var found = find(level, f.absorbs(), BLOCKS_PER_CYCLE);
            for (BlockPos p : found) {
                // The fill is reread from the stack on each pass because the previous pass wrote
                // it back. A missing component counts as 0.
                int fill = stack.getOrDefault(PollutionContent.FILTER_FILL.get(), 0)
                        + weight(level.getBlockState(p));
                level.setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                suctionEffect(level, p);
                // Once capacity is reached the stack is replaced, so the new used-up item carries
                // no fill value. The break leaves the remaining found blocks for a later cycle.
                // Example: filtercarbon2 at fill 14 meeting a weight-3 block gives 17 ≥ 16, so
                // that block is still removed and the filter becomes filtercarbon2x.
                if (fill >= f.capacity()) {
                    stack = f.full() == null ? ItemStack.EMPTY
                            : new ItemStack(BuiltInRegistries.ITEM.get(Manufactio.id(f.full())));
                    slot.setStackInSlot(0, stack);
                    level.playSound(null, worldPosition, SoundEvents.ITEM_FRAME_REMOVE_ITEM,
                            SoundSource.BLOCKS, 1f, 0.6f);
                    break;
                }
                // Sets the component on the stack held in the slot rather than calling
                // setStackInSlot. The setChanged at the end of cycle marks the entity dirty.
                stack.set(PollutionContent.FILTER_FILL.get(), fill);
            }
            // power only whole cycles that actually found work
            if (!found.isEmpty()) { energy.extractEnergy(FE_PER_TICK * CYCLE, false); on = true; }
        }
        // working > 0 is the previous on-state. Comparing it with on restricts block updates to
        // the moments the pump starts or stops.
        if (on != working > 0) {
            working = on ? 1 : 0;
            level.setBlock(worldPosition, getBlockState().setValue(PollutantPumpBlock.ACTIVE, on), Block.UPDATE_ALL);
        }
        setChanged();
    }

    /** Nearest matching blocks within RANGE horizontally, found by scanning
     *  the loaded chunks up to 2 chunks around the pump. */
    List<BlockPos> find(ServerLevel level, TagKey<Block> type, int max) {
        List<BlockPos> out = new ArrayList<>();
        ChunkPos c = new ChunkPos(worldPosition);
        int cr = 2;
        double best = Double.MAX_VALUE;
        // Scans a 5×5 chunk square centred on the pump's chunk. Chunks that are not loaded are
        // skipped, so the scan never loads or generates chunks.
        for (int dx = -cr; dx <= cr; dx++) for (int dz = -cr; dz <= cr; dz++) {
            if (!level.hasChunk(c.x + dx, c.z + dz)) continue;
            LevelChunk chunk = level.getChunk(c.x + dx, c.z + dz);
            var sections = chunk.getSections();
            for (int si = 0; si < sections.length; si++) {
                var s = sections[si];
                // Sections that are all air, or whose palette cannot contain a matching state, are
                // skipped before the 4096-position inner loop. maybeHas uses the same matcher, so
                // the pre-check and the per-block test agree.
                if (s.hasOnlyAir() || !s.maybeHas(st -> matcher.test(st, type))) continue;
                // Shifting the section's Y coordinate left by 4 gives the lowest block Y in that
                // section.
                int baseY = level.getSectionYFromSectionIndex(si) << 4;
                for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) for (int z = 0; z < 16; z++) {
                    if (!matcher.test(s.getBlockState(x, y, z), type)) continue;
                    BlockPos p = new BlockPos(
                            chunk.getPos().getMinBlockX() + x, baseY + y,
                            chunk.getPos().getMinBlockZ() + z);
                    // The distance test is horizontal only, so a match at any height inside the
                    // 16-block circle qualifies. Example: 10 east and 12 south gives 100 + 144 =
                    // 244 ≤ 256, so the block is kept.
                    double h = Math.pow(p.getX() - worldPosition.getX(), 2) + Math.pow(p.getZ() - worldPosition.getZ(), 2);
                    if (h > RANGE * RANGE) continue;
                    out.add(p);
                }
            }
        }
        // Sorting uses full 3D squared distance, so among horizontally eligible blocks the ones
        // closest in all three axes come first. subList returns a view of the first max entries.
        out.sort((a, b) -> Double.compare(a.distSqr(worldPosition), b.distSqr(worldPosition)));
        return out.size() > max ? out.subList(0, max) : out;
    }

    // weight "density": the first declared value is the smallest weight
    static int weight(BlockState state) {
        // The property is looked up by the name "density", and blocks without it weigh 1.
        // Otherwise the weight is the 1-based position of the state's value among the property's
        // possible values, so a property with four values gives weights 1 to 4.
        var p = state.getBlock().getStateDefinition().getProperty("density");
        if (p == null) return 1;
        return p.getPossibleValues().stream().toList().indexOf(state.getValue(p)) + 1;
    }

    /** A server-side trail of smoke from the removed block to the pump,
     *  a puff at the pump and sometimes a breeze sound. */
    void suctionEffect(ServerLevel level, BlockPos from) {
        Vec3 a = Vec3.atCenterOf(from);
        Vec3 b = Vec3.atCenterOf(worldPosition).add(0, 0.6, 0); // just above the block centre
        // Thirteen points from the removed block's centre to just above the pump, at steps of
        // 1/12, with one large smoke particle at each.
        for (int i = 0; i <= 12; i++) {
            Vec3 p = a.lerp(b, i / 12.0);
            level.sendParticles(ParticleTypes.LARGE_SMOKE,
                    p.x, p.y, p.z, 1, 0.1, 0.1, 0.1, 0);
        }
        level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE,
                b.x, b.y + 0.4, b.z, 2, 0.15, 0.1, 0.15, 0.01);
        // Plays the breeze sound on about one removal in three.
        if (level.random.nextInt(3) == 0) {
            level.playSound(null, worldPosition, SoundEvents.BREEZE_INHALE, SoundSource.BLOCKS, 0.5f, 0.7f);
        }
    }

    /** Status line: stored energy and the filter's state. */
    Component status() {
        ItemStack s = slot.getStackInSlot(0);
        Filter f = filterOf(s);
        // A null filter with a non-empty stack means the slot holds a used-up or non-filter item,
        // which is reported as full. A working filter shows its fill against its capacity.
        Component filter = f == null
                ? Component.translatable(s.isEmpty() ? "message.manufactio.pump.no_filter"
                        : "message.manufactio.pump.full", s.getHoverName())
                : Component.translatable("message.manufactio.pump.filter",
                        s.getHoverName(),
                        s.getOrDefault(PollutionContent.FILTER_FILL.get(), 0), f.capacity());
        return Component.translatable("message.manufactio.energy",
                energy.getEnergyStored(), energy.getMaxEnergyStored()).copy()
                .append(" | ").append(filter);
    }

    // decides whether a block state counts as the given pollutant
    public static BiPredicate<BlockState, TagKey<Block>> matcher = (st, tag) -> st.is(tag);

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider reg) {
        super.saveAdditional(tag, reg);
        // Energy, slot contents (including the filter's fill component) and the working flag are
        // stored under the keys that loadAdditional reads back.
        tag.put("energy", energy.serializeNBT(reg));
        tag.put("slot", slot.serializeNBT(reg));
        tag.putInt("working", working);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider reg) {
        super.loadAdditional(tag, reg);
        // A missing "energy" key leaves the storage at the constructor's zero. A missing slot or
        // working key reads as an empty compound or 0.
        if (tag.contains("energy")) energy.deserializeNBT(reg, tag.get("energy"));
        slot.deserializeNBT(reg, tag.getCompound("slot"));
        working = tag.getInt("working");
    }

    /**
     * Every slot index maps to slot 0, and inserts go through the slot's own validity check.
     * Extraction is refused while filterOf still recognises a working filter, so automation can
     * only take out used-up items.
     */
    public final IItemHandler automation = new IItemHandler() {
        public int getSlots() { return 1; }
        public ItemStack getStackInSlot(int s) { return slot.getStackInSlot(0); }
        public ItemStack insertItem(int s, ItemStack st, boolean sim) { return slot.insertItem(0, st, sim); }
        public ItemStack extractItem(int s, int n, boolean sim) {
            return filterOf(slot.getStackInSlot(0)) == null ? slot.extractItem(0, n, sim) : ItemStack.EMPTY;
        }
        public int getSlotLimit(int s) { return 1; }
        public boolean isItemValid(int s, ItemStack st) { return slot.isItemValid(0, st); }
    };
}
