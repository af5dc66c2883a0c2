/*
 * Defines one block type whose tier (speed per tick and underground reach) and kind (flat belt,
 * underground, splitter) are constructor fields serialized through a map codec. The horizontal
 * facing and an output flag live in the block state. On placement, an underground block scans
 * backwards up to its tier range and becomes an exit when the nearest matching underground behind
 * it is still an entrance. Each block gets a BeltBlockEntity that BeltBlockEntity.tick drives.
 * When the block is replaced by a different block, the entity's carried items are dropped first.
 */
package de.renvano.manufactio.belt;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import de.renvano.manufactio.Manufactio;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.Containers;
import net.minecraft.world.item.context.BlockPlaceContext;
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
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * One block class for all conveyor variants (belt/underground/splitter x
 * basic/fast/express). Tier and kind are codec fields. The facing gives the
 * travel direction.
 *
 * Surface belts are flat 3px tiles; underground belts and splitters stand 8px tall.
 */
public class BeltBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * Marks an underground block as the exit of a pair; only underground placement sets it, so
     * belts and splitters keep the default false.
     */
    public static final BooleanProperty OUTPUT = BooleanProperty.create("output");

    public enum Tier implements StringRepresentable {
        /**
         * Speed is the fraction of a block an item advances per tick, so from position 0 BASIC
         * reaches the exit edge in 11 ticks (1/0.09375 ≈ 10.7), FAST in 6 and EXPRESS in 4; range
         * is the furthest block, inclusive, searched for an underground partner.
         */
        BASIC(0.09375f, 4), FAST(0.1875f, 6), EXPRESS(0.28125f, 8);

        public static final Codec<Tier> CODEC = StringRepresentable.fromEnum(Tier::values);
        public final float speed;
        public final int range;

        Tier(float speed, int range) { this.speed = speed; this.range = range; }

        /**
         * Yields "basic", "fast" or "express", used both by the codec and as the registry name
         * prefix.
         */
        @Override public String getSerializedName() { return name().toLowerCase(); }
    }

    public enum Kind implements StringRepresentable {
        BELT, UNDERGROUND, SPLITTER;

        public static final Codec<Kind> CODEC = StringRepresentable.fromEnum(Kind::values);

        @Override public String getSerializedName() { return name().toLowerCase(); }
    }

    public final Tier tier;
    public final Kind kind;

    public BeltBlock(Tier tier, Kind kind, BlockBehaviour.Properties props) {
        super(props);
        this.tier = tier;
        this.kind = kind;
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(OUTPUT, false));
    }

    /**
     * Basic tier gets no prefix, so (BASIC, BELT) gives "transport_belt" while (FAST, SPLITTER)
     * gives "fast_splitter".
     */
    public static String name(Tier tier, Kind kind) {
        String prefix = tier == Tier.BASIC ? "" : tier.getSerializedName() + "_";
        String base = switch (kind) {
            case BELT -> "transport_belt";
            case UNDERGROUND -> "underground_belt";
            case SPLITTER -> "splitter";
        };
        return prefix + base;
    }

    /**
     * Rebuilds the block through the constructor from the serialized tier, kind and block
     * properties, so any registered variant round-trips.
     */
    public static final MapCodec<BeltBlock> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Tier.CODEC.fieldOf("tier").forGetter(b -> b.tier),
            Kind.CODEC.fieldOf("kind").forGetter(b -> b.kind),
            propertiesCodec())
            .apply(i, BeltBlock::new));

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() { return CODEC; }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, OUTPUT);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // The player's horizontal look direction, so the belt carries items away from the player
        // who places it.
        Direction front = ctx.getHorizontalDirection();
        BlockState state = defaultBlockState().setValue(FACING, front);
        return kind == Kind.UNDERGROUND
                ? state.setValue(OUTPUT, hasOpenEntrance(ctx.getLevel(), ctx.getClickedPos(), front))
                : state;
    }

    /** Whether the placed block becomes an exit: the nearest same-facing underground behind it is an entrance. */
    private boolean hasOpenEntrance(Level level, BlockPos pos, Direction front) {
        for (int i = 1; i <= tier.range; i++) {
            BlockState s = level.getBlockState(pos.relative(front, -i));
            // The first block that is the very same block with the same facing decides; others in
            // between are skipped. With BASIC range 4, an entrance 3 blocks behind makes this an
            // exit, but an exit there makes this a new entrance.
            if (s.getBlock() == this && s.getValue(FACING) == front) return !s.getValue(OUTPUT);
        }
        return false;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // Flat belts use the 3px tile; underground belts and splitters use the 8px half block.
        return kind == Kind.BELT ? FLAT : HALF;
    }
    private static final VoxelShape FLAT = box(0, 0, 0, 16, 3, 16);
    private static final VoxelShape HALF = box(0, 0, 0, 16, 8, 16);

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // MODEL keeps the block's baked model drawn, since BaseEntityBlock otherwise renders
        // nothing.
        return RenderShape.MODEL; // carried items are drawn by BeltRenderer
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BeltBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The ticker only runs when the requested type is the belt entity type, and it runs on
        // both sides; tick itself stops after moving items on the client.
        return createTickerHelper(type, Manufactio.BELT_BE.get(), BeltBlockEntity::tick);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // A state change within the same block, such as a new facing, keeps the items; a real
        // replacement drops each carried stack at the block's corner before the parent removes the
        // entity.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof BeltBlockEntity be) {
            be.items.forEach(i -> Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), i.stack));
        }
        super.onRemove(state, level, pos, newState, moved);
    }
}
