/*
 * Defines the inserter block, with one instance per Tier. Each block carries the tier's parameters
 * and a horizontal facing taken from the placer's direction, and creates an InserterBlockEntity
 * that ticks only on the server. A right-click with an item sets a filter on the filter tier, or
 * adds burn time as fuel on the burner tier. An empty-hand click shows the entity's status, and on
 * the filter tier a sneak-click clears the filter first. When the block is replaced by a different
 * block, the entity's held stack is dropped.
 */
package de.renvano.manufactio.inserter;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import de.renvano.manufactio.Manufactio;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.BlockGetter;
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
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class InserterBlock extends BaseEntityBlock {

    /**
     * Constructor arguments map in order to cycle, reach, hand and cost. For example, LONG_HANDED
     * is the only tier with reach 2, and STACK the only one with hand 12.
     */
    public enum Tier implements StringRepresentable {
        BURNER(40, 1, 1, 64),
        STANDARD(24, 1, 1, 100),
        LONG_HANDED(20, 2, 1, 120),
        FAST(9, 1, 1, 250),
        FILTER(9, 1, 1, 250),
        STACK(9, 1, 12, 400);

        public static final Codec<Tier> CODEC = StringRepresentable.fromEnum(Tier::values);

        public final int cycle, reach, hand, cost;

        Tier(int cycle, int reach, int hand, int cost) {
            this.cycle = cycle;
            this.reach = reach;
            this.hand = hand;
            this.cost = cost;
        }

        @Override
        public String getSerializedName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    /**
     * The codec rebuilds a block from its tier name plus block properties through the public
     * constructor.
     */
    public static final MapCodec<InserterBlock> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Tier.CODEC.fieldOf("tier").forGetter(b -> b.tier),
            propertiesCodec()
    ).apply(i, InserterBlock::new));

    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    public final Tier tier;

    /**
     * The shape is in 1/16-block units: a base plate from 2 to 14 on x and z and 0 to 3 high, plus
     * a post from 6 to 10 and 3 to 8 high. It is the same for every facing and tier.
     */
    private static final VoxelShape SHAPE = Shapes.or(
            Block.box(2, 0, 2, 14, 3, 14),
            Block.box(6, 3, 6, 10, 8, 10)
    );

    public InserterBlock(Tier tier, BlockBehaviour.Properties props) {
        super(props);
        this.tier = tier;
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) {
        b.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // The inserter takes the direction the player is looking, so it points away from them.
        return defaultBlockState().setValue(FACING, ctx.getHorizontalDirection());
    }

    @Override
    protected VoxelShape getShape(BlockState s, BlockGetter l, BlockPos p, CollisionContext c) {
        return SHAPE;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new InserterBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Returning null on the client means no client ticks. createTickerHelper also yields null
        // if the type is not INSERTER_BE.
        return level.isClientSide ? null
                : createTickerHelper(type, Manufactio.INSERTER_BE.get(), InserterBlockEntity::serverTick);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        if (!(level.getBlockEntity(pos) instanceof InserterBlockEntity be)) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        // Filter-Greifer: Item in der Hand wird zur Filtereinstellung, kein Verbrauch.
        if (tier == Tier.FILTER && !stack.isEmpty()) {
            if (!level.isClientSide) be.setFilter(stack.copyWithCount(1));
            player.displayClientMessage(Component.translatable("message.manufactio.filter", stack.getHoverName()), true);
            return ItemInteractionResult.sidedSuccess(level.isClientSide);
        }
        // Verbrennungsgreifer: Brennstoff einlegen.
        int burn = stack.getBurnTime(RecipeType.SMELTING);
        if (tier == Tier.BURNER && burn > 0 && !stack.hasCraftingRemainingItem()) {
            if (!level.isClientSide) {
                // Burn time adds to any fuel still left. setChanged marks the entity so the new
                // total is saved.
                be.fuel += burn;
                be.setChanged();
                stack.consume(1, player);
            }
            // sidedSuccess gives SUCCESS on the client and CONSUME on the server.
            return ItemInteractionResult.sidedSuccess(level.isClientSide);
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        if (level.isClientSide) return InteractionResult.SUCCESS;
        if (level.getBlockEntity(pos) instanceof InserterBlockEntity be) {
            // Clearing happens before the status is built, so the message already shows the
            // cleared filter.
            if (tier == Tier.FILTER && player.isShiftKeyDown()) be.setFilter(ItemStack.EMPTY);
            player.displayClientMessage(be.status(), true);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Comparing blocks, not states, means a state-only change keeps the held stack.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof InserterBlockEntity be) {
            Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), be.held);
        }
        // The parent call comes last because it removes the block entity that held was read from.
        super.onRemove(state, level, pos, newState, moved);
    }
}
