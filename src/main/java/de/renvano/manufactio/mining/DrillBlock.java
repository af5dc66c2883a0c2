/*
 * A drill tower made of copies of this block: electric towers are a flat 3x3 around a center core,
 * and burner towers are a 2x2x2 cube with the core at its lowest corner. Placing a block schedules
 * a tick that calls tryForm(). That method looks for a core whose whole layout consists of
 * unformed copies, sets FORMED on each part and gives every part's block entity the core position.
 * Use and item insertion are routed through a part's entity to the core entity. Removing a part
 * drops its contents and unforms the remaining parts. LIT only drives client particles.
 */
package de.renvano.manufactio.mining;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import de.renvano.manufactio.Manufactio;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Der Bohrturm als Mehrblockstruktur: elektrisch 3x1x3, sonst 2x2x2.
 */
public class DrillBlock extends BaseEntityBlock {

    /**
     * Once set, the block renders as an animated entity block, and tryForm() will not count it for
     * another tower.
     */
    public static final BooleanProperty FORMED = BooleanProperty.create("formed");
    public static final BooleanProperty LIT = BlockStateProperties.LIT;
    /**
     * Serializes the electric flag together with the block properties, so both variants can be
     * rebuilt from data.
     */
    public static final MapCodec<DrillBlock> CODEC = RecordCodecBuilder
            .mapCodec(i -> i.group(
                    Codec.BOOL.fieldOf("electric").forGetter(b -> b.electric),
                    propertiesCodec()
            ).apply(i, DrillBlock::new));

    /**
     * Chooses the layout in parts() and coreCandidates(), the particles and the incomplete-tower
     * message.
     */
    public final boolean electric;

    public DrillBlock(boolean electric, BlockBehaviour.Properties props) {
        super(props);
        this.electric = electric;
        registerDefaultState(stateDefinition.any().setValue(FORMED, false).setValue(LIT, false));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FORMED, LIT);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // Formed blocks use ENTITYBLOCK_ANIMATED, so the static block model is not drawn; unformed
        // blocks show their normal model.
        return state.getValue(FORMED) ? RenderShape.ENTITYBLOCK_ANIMATED : RenderShape.MODEL;
    }

    /** Alle Positionen des Turms zum gegebenen Kern. */
    public List<BlockPos> parts(BlockPos core) {
        List<BlockPos> out = new ArrayList<>();
        if (electric) {
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) out.add(core.offset(dx, 0, dz));
            }
        } else {
            for (int dx = 0; dx <= 1; dx++) {
                for (int dy = 0; dy <= 1; dy++) {
                    for (int dz = 0; dz <= 1; dz++) out.add(core.offset(dx, dy, dz));
                }
            }
        }
        return out;
    }

    /** Mögliche Kerne, zu deren Turm {@code pos} gehören kann. */
    private List<BlockPos> coreCandidates(BlockPos pos) {
        List<BlockPos> out = new ArrayList<>();
        if (electric) {
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) out.add(pos.offset(dx, 0, dz));
            }
        } else {
            for (int dx = 0; dx <= 1; dx++) {
                for (int dy = 0; dy <= 1; dy++) {
                    for (int dz = 0; dz <= 1; dz++) out.add(pos.offset(-dx, -dy, -dz));
                }
            }
        }
        return out;
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState old, boolean moved) {
        // Formung einen Tick nach dem Platzieren prüfen.
        if (!old.is(this) && !level.isClientSide) {
            // The old.is(this) check means FORMED and LIT changes made through setBlock do not
            // schedule a new formation check.
            level.scheduleTick(pos, this, 1);
        }
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // A block that is already formed ignores the tick.
        if (!state.getValue(FORMED)) tryForm(level, pos);
    }

    /**
     * Formt den Turm um die erste vollständige, noch ungeformte Anordnung,
     * zu der {@code pos} gehört.
     */
    void tryForm(Level level, BlockPos pos) {
        // Candidates are tried in order, and only the first complete arrangement is formed. Parts
        // must be this exact block and still unformed, so one block never belongs to two towers.
        for (BlockPos core : coreCandidates(pos)) {
            List<BlockPos> parts = parts(core);
            if (!parts.stream().allMatch(part -> level.getBlockState(part).is(this)
                    && !level.getBlockState(part).getValue(FORMED))) {
                continue;
            }
            for (BlockPos p : parts) {
                // A block entity survives a state change of the same block, so the entity looked
                // up after setBlock receives the core.
                level.setBlock(p, level.getBlockState(p).setValue(FORMED, true), Block.UPDATE_ALL);
                if (level.getBlockEntity(p) instanceof DrillBlockEntity be) be.setCore(core);
            }
            return;
        }
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Runs on the client for every lit block; particle positions are relative to that block,
        // not to the core.
        if (!state.getValue(LIT)) return;
        // Bei 2x2x2 liegt die Mitte an der Blockecke.
        double cx = pos.getX() + (electric ? 0.5 : 1.0);
        double cz = pos.getZ() + (electric ? 0.5 : 1.0);
        if (!electric) {
            // Rauch steigt über dem Turm auf.
            level.addParticle(ParticleTypes.SMOKE,
                    cx + (random.nextFloat() - 0.5) / 1.5, pos.getY() + 2.0,
                    cz + (random.nextFloat() - 0.5) / 1.5, 0.0, 0.1, 0.0);
        }
        // Funken am Fuß der Maschine.
        level.addParticle(ParticleTypes.CRIT,
                cx + random.nextDouble() - random.nextDouble(), pos.getY(),
                cz + random.nextDouble() - random.nextDouble(),
                random.nextFloat() - random.nextFloat(), random.nextFloat(), random.nextFloat() - random.nextFloat());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new DrillBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the server ticks; createTickerHelper returns null when the type is not DRILL_BE.
        return level.isClientSide ? null
                : createTickerHelper(type, Manufactio.DRILL_BE.get(), DrillBlockEntity::serverTick);
    }

    /**
     * Returns null when the block has no DrillBlockEntity or when coreEntity() yields null;
     * callers read null as an incomplete tower.
     */
    private static DrillBlockEntity core(Level level, BlockPos pos) {
        return level.getBlockEntity(pos) instanceof DrillBlockEntity be ? be.coreEntity() : null;
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        // Gegenstand in den ersten passenden Slot des Kerns einsetzen.
        DrillBlockEntity be = core(level, pos);
        if (be == null) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        // Tries the core's first two slots in order. Client and server pick the same slot, but
        // only the server inserts; the client just returns success for the hand animation.
        for (int slot = 0; slot < 2; slot++) {
            if (!be.slots.isItemValid(slot, stack)) continue;
            if (!level.isClientSide) {
                // A copy is inserted and the remainder replaces the held stack, except in creative
                // mode, where the hand stays unchanged.
                ItemStack rest = be.slots.insertItem(slot, stack.copy(), false);
                if (!player.getAbilities().instabuild) player.setItemInHand(hand, rest);
            }
            return ItemInteractionResult.sidedSuccess(level.isClientSide);
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // The client returns at once, so messages and output changes happen only on the server.
        if (level.isClientSide) return InteractionResult.SUCCESS;
        DrillBlockEntity be = core(level, pos);
        if (be == null) {
            player.displayClientMessage(Component.translatable(electric
                            ? "message.manufactio.drill.incomplete_electric" : "message.manufactio.drill.incomplete_burner"),
                    false);
        } else if (player.isShiftKeyDown()) {
            // Ausgabe auf den Block vor der angeklickten Seite legen.
            be.setOutput(pos.relative(hit.getDirection()));
            // Reads the output back from the entity, so the message shows the stored value.
            BlockPos o = be.output();
            player.displayClientMessage(Component.translatable("message.manufactio.drill.output_set",
                    o.getX(), o.getY(), o.getZ()), false);
        } else {
            player.displayClientMessage(be.status(), false);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Runs only when the block really changes; state-only updates such as toggling FORMED or
        // LIT would otherwise drop contents.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof DrillBlockEntity be) {
            // Slotinhalt und Abgebautes fallen lassen.
            for (int i = 0; i < 2; i++) {
                // Drops the slots and mined stack held by the removed block's own entity, not
                // those of the core.
                Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), be.slots.getStackInSlot(i));
            }
            Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), be.mined);
            // Übrige Teile des Turms wieder lösen.
            BlockPos core = be.core();
            super.onRemove(state, level, pos, newState, moved);
            if (core != null) {
                for (BlockPos p : parts(core)) {
                    BlockState s = level.getBlockState(p);
                    // Resetting FORMED is a same-block change, so those parts drop nothing and
                    // schedule no re-forming. They stay unformed until a new placement triggers
                    // tryForm() around them.
                    if (s.is(this) && s.getValue(FORMED)) {
                        level.setBlock(p, s.setValue(FORMED, false).setValue(LIT, false), Block.UPDATE_ALL);
                        if (level.getBlockEntity(p) instanceof DrillBlockEntity part) part.setCore(null);
                    }
                }
            }
            return;
        }
        // Same-block state changes just take the default removal path.
        super.onRemove(state, level, pos, newState, moved);
    }

}
