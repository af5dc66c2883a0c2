// Stand-in for Minecraft 1.21.1 (host): a block type with its state table.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike {
	public static final MapCodec<Block> CODEC = simpleCodec(Block::new);
	public static final int UPDATE_NEIGHBORS = 1;
	public static final int UPDATE_CLIENTS = 2;
	public static final int UPDATE_INVISIBLE = 4;
	public static final int UPDATE_IMMEDIATE = 8;
	public static final int UPDATE_KNOWN_SHAPE = 16;
	public static final int UPDATE_SUPPRESS_DROPS = 32;
	public static final int UPDATE_MOVE_BY_PISTON = 64;
	public static final int UPDATE_NONE = 4;
	public static final int UPDATE_ALL = 3;
	public static final int UPDATE_ALL_IMMEDIATE = 11;

	protected final StateDefinition<Block, BlockState> stateDefinition;
	private BlockState defaultBlockState;
	private String descriptionId;
	private Item item;

	public Block(BlockBehaviour.Properties properties) {
		super(properties);
		StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
		createBlockStateDefinition(builder);
		stateDefinition = builder.create(Block::defaultBlockState, BlockState::new);
		registerDefaultState(stateDefinition.any());
	}

	public static <B extends Block> MapCodec<B> simpleCodec(Function<BlockBehaviour.Properties, B> factory) {
		return RecordCodecBuilder.mapCodec(i -> i.group(propertiesCodec()).apply(i, factory));
	}

	@Override protected MapCodec<? extends Block> codec() { return CODEC; }

	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {}

	public StateDefinition<Block, BlockState> getStateDefinition() { return stateDefinition; }

	protected final void registerDefaultState(BlockState state) { defaultBlockState = state; }

	public final BlockState defaultBlockState() { return defaultBlockState; }

	public BlockState getStateForPlacement(BlockPlaceContext context) { return defaultBlockState(); }

	public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
		return Shapes.box(x1 / 16.0, y1 / 16.0, z1 / 16.0, x2 / 16.0, y2 / 16.0, z2 / 16.0);
	}

	public static boolean isShapeFullBlock(VoxelShape shape) {
		return !shape.isEmpty() && shape.bounds().equals(new AABB(0, 0, 0, 1, 1, 1)) && shape.toAabbs().size() == 1;
	}

	public String getDescriptionId() {
		if (descriptionId == null) {
			var id = BuiltInRegistries.BLOCK.getKey(this);
			descriptionId = "block." + id.getNamespace() + "." + id.getPath().replace('/', '.');
		}
		return descriptionId;
	}

	public MutableComponent getName() { return Component.translatable(getDescriptionId()); }

	@Override
	public Item asItem() {
		if (item == null) item = Item.byBlock(this);
		return item;
	}

	@Override protected Block asBlock() { return this; }

	public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {}

	public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {}

	public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) { return state; }

	/** Drops from the block's loot table data/<ns>/loot_table/blocks/<id>.json; no table, no drops. */
	public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, BlockEntity blockEntity) {
		List<ItemStack> out = new ArrayList<>();
		var server = level.getServer();
		if (server == null || server.reloadableRegistries() == null) return out;
		server.reloadableRegistries().getLootTable(state.getBlock().getLootTable()).roll(level.random, out::add); // stand-in only
		return out;
	}

	public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, BlockEntity blockEntity, Entity entity, ItemStack tool) {
		return getDrops(state, level, pos, blockEntity);
	}

	public static void dropResources(BlockState state, Level level, BlockPos pos) {
		if (level instanceof ServerLevel sl) getDrops(state, sl, pos, null).forEach(s -> popResource(level, pos, s));
	}

	public static void dropResources(BlockState state, LevelAccessor level, BlockPos pos, BlockEntity blockEntity) {
		if (level instanceof ServerLevel sl) getDrops(state, sl, pos, blockEntity).forEach(s -> popResource(sl, pos, s));
	}

	public static void dropResources(BlockState state, Level level, BlockPos pos, BlockEntity blockEntity, Entity entity, ItemStack tool) {
		if (level instanceof ServerLevel sl) getDrops(state, sl, pos, blockEntity, entity, tool).forEach(s -> popResource(level, pos, s));
	}

	public static void popResource(Level level, BlockPos pos, ItemStack stack) {
		if (level.isClientSide || stack.isEmpty() || !level.getGameRules().getBoolean(GameRules.RULE_DOBLOCKDROPS)) return;
		double x = pos.getX() + 0.5 + (level.random.nextDouble() - 0.5) * 0.5;
		double y = pos.getY() + 0.5 + (level.random.nextDouble() - 0.5) * 0.5 - 0.125;
		double z = pos.getZ() + 0.5 + (level.random.nextDouble() - 0.5) * 0.5;
		ItemEntity item = new ItemEntity(level, x, y, z, stack);
		item.setDefaultPickUpDelay();
		level.addFreshEntity(item);
	}

	@Override
	public String toString() { return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}"; }
}
