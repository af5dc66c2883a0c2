/*
 * Block of the pollutant pump, whose state holds an ACTIVE flag that starts false. It creates a
 * PollutantPumpBlockEntity that ticks only on the server. A click with an item that the entity's
 * slot 0 accepts puts the item into the slot; a click with an empty hand shows the entity's
 * status. When the block is replaced by a different block, the slot's stack drops into the world.
 */
package de.renvano.manufactio.pollution;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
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
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

/** Block of the pollutant pump; ACTIVE mirrors whether its last cycle found work. */
public class PollutantPumpBlock extends BaseEntityBlock {
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");
    public static final MapCodec<PollutantPumpBlock> CODEC = simpleCodec(PollutantPumpBlock::new);

    public PollutantPumpBlock(Properties props) {
        super(props);
        // ACTIVE already exists here because the Block constructor built the state definition
        // through createBlockStateDefinition.
        registerDefaultState(stateDefinition.any().setValue(ACTIVE, false));
    }

    @Override protected MapCodec<? extends BaseEntityBlock> codec() { return CODEC; }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(ACTIVE); }

    /**
     * Needed because BaseEntityBlock renders nothing by default.
     */
    @Override protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }

    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new PollutantPumpBlockEntity(pos, state); }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker on the client; createTickerHelper gives null unless type is the registered
        // PUMP_BE type.
        return level.isClientSide ? null : createTickerHelper(type, PollutionContent.PUMP_BE.get(), PollutantPumpBlockEntity::serverTick);
    }

    /** A filter in hand goes into the slot, as drill heads go into a drill. */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        // With no pump entity, or an item slot 0 refuses, the click is passed on, so for the main
        // hand it reaches useWithoutItem and shows the status.
        if (!(level.getBlockEntity(pos) instanceof PollutantPumpBlockEntity be) || !be.slot.isItemValid(0, stack))
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        if (!level.isClientSide) {
            // A copy is inserted so the held stack is not changed directly; the remainder replaces
            // it. Example: if the slot takes one of three held items, two stay in hand.
            ItemStack rest = be.slot.insertItem(0, stack.copy(), false);
            // Creative players keep their whole stack, but the slot is filled anyway.
            if (!player.getAbilities().instabuild) player.setItemInHand(hand, rest);
        }
        // SUCCESS on the client, CONSUME on the server.
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Sent only from the server; false puts the status in chat, not the action bar.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof PollutantPumpBlockEntity be)
            player.displayClientMessage(be.status(), false);
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Switching ACTIVE keeps the block and its slot.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof PollutantPumpBlockEntity be)
            Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), be.slot.getStackInSlot(0));
        // Must run after the drop: when the block changes, super.onRemove removes the block
        // entity, and its slot would be gone.
        super.onRemove(state, level, pos, newState, moved);
    }
}
