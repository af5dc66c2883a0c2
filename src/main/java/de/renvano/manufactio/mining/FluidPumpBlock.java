/*
 * Block side of the 3x3x3 fluid pump multiblock. Placing a pump block schedules a check one tick
 * later that searches every 3x3x3 cube containing it; the first cube made entirely of unformed
 * pump blocks is flagged FORMED, and each part's block entity is pointed at the shared
 * bottom-center core. Breaking a part clears FORMED, LIT and the core on the other formed parts of
 * that cube. Using any part shows the core's status, and only the server ticks the block entity.
 */
package de.renvano.manufactio.mining;

import com.mojang.serialization.MapCodec;

import de.renvano.manufactio.Manufactio;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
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
 * The fluid pump: a 3x3x3 multiblock whose core is the bottom center part.
 */
public class FluidPumpBlock extends BaseEntityBlock {

    /**
     * Reusing the drill's property object gives both blocks the same state key.
     */
    public static final BooleanProperty FORMED = DrillBlock.FORMED;
    public static final BooleanProperty LIT = BlockStateProperties.LIT;
    public static final MapCodec<FluidPumpBlock> CODEC = simpleCodec(FluidPumpBlock::new);

    public FluidPumpBlock(BlockBehaviour.Properties props) {
        super(props);
        registerDefaultState(stateDefinition.any().setValue(FORMED, false).setValue(LIT, false));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) {
        b.add(FORMED, LIT);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // Formed parts draw through the block entity renderer; unformed ones use the plain block
        // model.
        return state.getValue(FORMED) ? RenderShape.ENTITYBLOCK_ANIMATED : RenderShape.MODEL;
    }

    /**
     * The core sits at the bottom center; the list holds 27 positions spanning x and z from -1 to
     * 1 and y from 0 to 2.
     */
    public static List<BlockPos> parts(BlockPos core) {
        List<BlockPos> out = new ArrayList<>();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = 0; dy < 3; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    out.add(core.offset(dx, dy, dz));
                }
            }
        }
        return out;
    }

    /**
     * Checks that all nine blocks directly under the cube are stone, grass or sand.
     */
    static boolean baseOk(Level level, BlockPos core) {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                BlockState s = level.getBlockState(core.offset(dx, -1, dz));
                if (!s.is(Blocks.STONE) && !s.is(Blocks.GRASS_BLOCK) && !s.is(Blocks.SAND)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState old, boolean moved) {
        // Skipping state changes within this block keeps the FORMED updates made while forming
        // from scheduling new checks.
        if (!old.is(this) && !level.isClientSide) {
            level.scheduleTick(pos, this, 1);
        }
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // A part that is already formed never searches again.
        if (!state.getValue(FORMED)) {
            tryForm(level, pos);
        }
    }

    void tryForm(Level level, BlockPos pos) {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = 0; dy < 3; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    // Each offset treats pos as one part of a candidate cube; for pos at the top
                    // corner (1, 2, 1) of its cube the core is pos offset by (-1, -2, -1).
                    BlockPos core = pos.offset(-dx, -dy, -dz);
                    List<BlockPos> parts = parts(core);
                    if (parts.stream().allMatch(part -> level.getBlockState(part).is(this)
                            && !level.getBlockState(part).getValue(FORMED))) {
                        for (BlockPos p : parts) {
                            // UPDATE_ALL sends the new FORMED state to clients and neighbors
                            // before the core is stored.
                            level.setBlock(p, level.getBlockState(p).setValue(FORMED, true), Block.UPDATE_ALL);
                            if (level.getBlockEntity(p) instanceof FluidPumpBlockEntity be) {
                                be.setCore(core);
                            }
                        }
                        return;
                    }
                }
            }
        }
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new FluidPumpBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The client gets no ticker; createTickerHelper returns null unless the type is the pump's
        // block entity type.
        return level.isClientSide ? null : createTickerHelper(type, Manufactio.FLUID_PUMP_BE.get(),
                FluidPumpBlockEntity::serverTick);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (level.isClientSide) {
            return InteractionResult.SUCCESS;
        }
        // The clicked part resolves to its core entity; null means unformed or no valid core,
        // which shows the incomplete message.
        FluidPumpBlockEntity be = level.getBlockEntity(pos) instanceof FluidPumpBlockEntity p ? p.coreEntity() : null;
        player.displayClientMessage(be == null
                ? Component.translatable("message.manufactio.pump.incomplete")
                : be.status(), false);
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // The core must be read before super.onRemove, which discards this block entity; a
        // property change that keeps the same block takes the else branch and keeps the
        // multiblock.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof FluidPumpBlockEntity be) {
            BlockPos core = be.core();
            super.onRemove(state, level, pos, newState, moved);
            if (core != null) {
                for (BlockPos p : parts(core)) {
                    BlockState s = level.getBlockState(p);
                    // Only cells that are still formed pump blocks are reset, so neighbors already
                    // unformed or replaced are left alone.
                    if (s.is(this) && s.getValue(FORMED)) {
                        level.setBlock(p, s.setValue(FORMED, false).setValue(LIT, false), Block.UPDATE_ALL);
                        if (level.getBlockEntity(p) instanceof FluidPumpBlockEntity part) {
                            part.setCore(null);
                        }
                    }
                }
            }
        } else {
            // The block stays a pump, so only the default removal handling runs.
            super.onRemove(state, level, pos, newState, moved);
        }
    }
}
