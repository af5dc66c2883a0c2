// Stand-in for Minecraft 1.21.1 (host): a block type with its state table.
package net.minecraft.world.level.block;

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
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike {
	public static final int UPDATE_CLIENTS = 2, UPDATE_INVISIBLE = 4, UPDATE_KNOWN_SHAPE = 16, UPDATE_SUPPRESS_DROPS = 32, UPDATE_MOVE_BY_PISTON = 64, UPDATE_ALL = 3, UPDATE_ALL_IMMEDIATE = 11;
	protected final StateDefinition<Block, BlockState> stateDefinition;
	private BlockState defaultBlockState;

	public Block(Properties properties) {
		super(properties);
		StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
		createBlockStateDefinition(builder);
		stateDefinition = builder.create(Block::defaultBlockState, BlockState::new);
		registerDefaultState(stateDefinition.any());
	}

	public static <B extends Block> MapCodec<B> simpleCodec(Function<Properties, B> factory) {
		return RecordCodecBuilder.mapCodec(i -> i.group(propertiesCodec()).apply(i, factory));
	}
	/**
	 * Null here, while the game's Block returns a working codec.
	 */
	@Override protected MapCodec<? extends Block> codec() { return null; }
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {}
	public StateDefinition<Block, BlockState> getStateDefinition() { return stateDefinition; }
	protected final void registerDefaultState(BlockState state) { defaultBlockState = state; }
	public final BlockState defaultBlockState() { return defaultBlockState; }
	public BlockState getStateForPlacement(BlockPlaceContext context) { return defaultBlockState(); }
	public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
		return Shapes.box(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16);
	}
	public String getDescriptionId() { return BuiltInRegistries.BLOCK.getKey(this).toLanguageKey("block"); }
	public MutableComponent getName() { return Component.translatable(getDescriptionId()); }
	@Override public Item asItem() { return Item.byBlock(this); }
	public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {}
	public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {}
	public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) { return state; }

	public static void dropResources(BlockState state, Level level, BlockPos pos, BlockEntity blockEntity, Entity entity, ItemStack tool) {
		// The loot table is rolled with no context, so tool, entity and block entity do not
		// matter, and drops land at the block centre without the game's random offset or dropped
		// experience.
		if (!(level instanceof ServerLevel sl) || !level.getGameRules().getBoolean(GameRules.RULE_DOBLOCKDROPS)) return;
		sl.getServer().reloadableRegistries().getLootTable(state.getBlock().getLootTable()).roll(level.random, stack -> {
			ItemEntity item = new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack);
			item.setDefaultPickUpDelay();
			level.addFreshEntity(item);
		});
	}

	@Override public String toString() { return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}"; }
}
