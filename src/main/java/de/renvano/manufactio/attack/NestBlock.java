/*
 * Block that carries a NestBlockEntity and ticks it only on the server. Each time a player breaks
 * it, it adds AttackConfig.EVOLUTION_PER_NEST to the ServerLevel's Evolution.
 */
package de.renvano.manufactio.attack;

import com.mojang.serialization.MapCodec;

import de.renvano.manufactio.Manufactio;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** Das Nest: trägt den NestBlockEntity; ein vom Spieler zerstörtes Nest treibt die Evolution. */
public class NestBlock extends BaseEntityBlock {
    public static final MapCodec<NestBlock> CODEC = simpleCodec(NestBlock::new);

    public NestBlock(Properties props) { super(props); }

    @Override protected MapCodec<? extends BaseEntityBlock> codec() { return CODEC; }

    /**
     * BaseEntityBlock renders nothing by default; MODEL draws the block's model.
     */
    @Override protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }

    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new NestBlockEntity(pos, state); }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Null on the client, so no ticker runs there; createTickerHelper also gives null unless
        // type is the registered NEST_BE type.
        return level.isClientSide ? null : createTickerHelper(type, Manufactio.NEST_BE.get(), NestBlockEntity::serverTick);
    }

    /** Each nest a player breaks adds EVOLUTION_PER_NEST to the shared evolution. */
    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // playerWillDestroy runs only for breaks by a player, so nests removed by explosions or
        // commands add nothing. It also runs on the client, which the ServerLevel check skips.
        if (level instanceof ServerLevel sl) Evolution.get(sl).add(AttackConfig.EVOLUTION_PER_NEST.get());
        return super.playerWillDestroy(level, pos, state, player);
    }
}
