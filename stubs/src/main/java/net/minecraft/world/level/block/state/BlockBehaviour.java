// Stand-in for Minecraft 1.21.1 (host): block behaviour, block properties and the per-state behaviour base.
package net.minecraft.world.level.block.state;

import java.util.Map;
import java.util.function.ToIntFunction;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
	protected final Properties properties;

	public BlockBehaviour(BlockBehaviour.Properties properties) { this.properties = properties; }

	public Properties properties() { return properties; }
	protected abstract MapCodec<? extends Block> codec();
	protected static <B extends Block> RecordCodecBuilder<B, BlockBehaviour.Properties> propertiesCodec() {
		return Properties.CODEC.fieldOf("properties").forGetter(BlockBehaviour::properties);
	}
	protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {}
	protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
		if (!state.hasBlockEntity() || state.is(newState.getBlock())) return;
		// The base class drops container contents for every block here; in the game each container
		// block does this itself.
		if (level.getBlockEntity(pos) instanceof BaseContainerBlockEntity c) Containers.dropContents(level, pos, c); // chests, furnaces
		level.removeBlockEntity(pos);
	}
	protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}
	protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
		return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
	}
	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) { return InteractionResult.PASS; }
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.block(); }
	protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }
	/**
	 * Only the replaceable flag counts here; the game also refuses when the held item is this
	 * block's own item.
	 */
	protected boolean canBeReplaced(BlockState state, BlockPlaceContext context) { return state.canBeReplaced(); }
	protected MenuProvider getMenuProvider(BlockState state, Level level, BlockPos pos) { return null; }
	protected BlockState rotate(BlockState state, Rotation rotation) { return state; }
	protected BlockState mirror(BlockState state, Mirror mirror) { return state; }
	protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return true; }
	protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) { return state; }

	public final ResourceKey<LootTable> getLootTable() {
		return ResourceKey.create(Registries.LOOT_TABLE, properties.noLootTable ? ResourceLocation.withDefaultNamespace("empty")
				: BuiltInRegistries.BLOCK.getKey((Block) this).withPrefix("blocks/"));
	}

	public static class Properties {
		public static final Codec<BlockBehaviour.Properties> CODEC = Codec.unit(Properties::of);
		MapColor mapColor = MapColor.NONE;
		boolean hasCollision = true, isAir, replaceable, noLootTable, requiresCorrectToolForDrops;
		float explosionResistance, destroyTime;

		public static BlockBehaviour.Properties of() { return new Properties(); }
		public Properties mapColor(MapColor color) { mapColor = color; return this; }
		public Properties noCollission() { hasCollision = false; return this; }
		/**
		 * noOcclusion, sound and lightLevel keep nothing here; the game's properties record
		 * occlusion, sound and light.
		 */
		public Properties noOcclusion() { return this; }
		public Properties sound(SoundType type) { return this; }
		public Properties lightLevel(ToIntFunction<BlockState> f) { return this; }
		public Properties strength(float destroyTime, float explosionResistance) {
			this.destroyTime = destroyTime;
			this.explosionResistance = Math.max(0.0F, explosionResistance);
			return this;
		}
		public Properties strength(float strength) { return strength(strength, strength); }
		public Properties requiresCorrectToolForDrops() { requiresCorrectToolForDrops = true; return this; }
		public Properties air() { isAir = true; return this; }
		public Properties replaceable() { replaceable = true; return this; }
		public Properties noLootTable() { noLootTable = true; return this; }
	}

	public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
		protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) { super(owner, values); }

		private BlockState asState() { return (BlockState) this; }
		public Block getBlock() { return owner; }
		public boolean is(Block block) { return owner == block; }
		public boolean is(TagKey<Block> tag) { return BuiltInRegistries.BLOCK.wrapAsHolder(owner).is(tag); }
		public boolean isAir() { return owner.properties().isAir; }
		public boolean canBeReplaced() { return owner.properties().replaceable; }
		public boolean canBeReplaced(BlockPlaceContext context) { return owner.canBeReplaced(asState(), context); }
		public boolean hasBlockEntity() { return owner instanceof EntityBlock; }
		public boolean requiresCorrectToolForDrops() { return owner.properties().requiresCorrectToolForDrops; }
		public float getDestroySpeed(BlockGetter level, BlockPos pos) { return owner.properties().destroyTime; }
		public float getExplosionResistance(BlockGetter level, BlockPos pos, Explosion explosion) { return owner.properties().explosionResistance; }
		public MapColor getMapColor(BlockGetter level, BlockPos pos) { return owner.properties().mapColor; }
		public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
			return owner.properties().hasCollision ? owner.getShape(asState(), level, pos, CollisionContext.empty()) : Shapes.empty();
		}
		public boolean isCollisionShapeFullBlock(BlockGetter level, BlockPos pos) { return getCollisionShape(level, pos).toAabbs().equals(Shapes.block().toAabbs()); }
		/**
		 * Any face counts as sturdy only for a full-cube collision shape here; the game checks
		 * just the given face, so a top slab's upper face is sturdy there but not here.
		 */
		public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction direction) { return isCollisionShapeFullBlock(level, pos); }
		public boolean isSolid() {
			VoxelShape shape = getCollisionShape(null, BlockPos.ZERO);
			AABB b = shape.isEmpty() ? null : shape.bounds();
			// Here a bottom slab's 1×0.5×1 box gives volume 0.5 and height 0.5, so it is not
			// solid; the game's test averages the three sides, (1+0.5+1)/3 ≈ 0.83, and counts it
			// solid.
			return b != null && (b.getXsize() * b.getYsize() * b.getZsize() >= 0.729 || b.getYsize() >= 1.0);
		}
		public boolean blocksMotion() { return owner != Blocks.COBWEB && isSolid(); }
		public MenuProvider getMenuProvider(Level level, BlockPos pos) { return owner.getMenuProvider(asState(), level, pos); }
		public BlockState rotate(Rotation rotation) { return owner.rotate(asState(), rotation); }
		public BlockState mirror(Mirror mirror) { return owner.mirror(asState(), mirror); }
		public boolean canSurvive(LevelReader level, BlockPos pos) { return owner.canSurvive(asState(), level, pos); }
		public BlockState updateShape(Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
			return owner.updateShape(asState(), direction, neighborState, level, pos, neighborPos);
		}
		public ItemInteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
			return owner.useItemOn(stack, asState(), level, hit.getBlockPos(), player, hand, hit);
		}
		public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
			return owner.useWithoutItem(asState(), level, hit.getBlockPos(), player, hit);
		}
		public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean moved) { owner.onPlace(asState(), level, pos, oldState, moved); }
		public void onRemove(Level level, BlockPos pos, BlockState newState, boolean moved) { owner.onRemove(asState(), level, pos, newState, moved); }
		public void tick(ServerLevel level, BlockPos pos, RandomSource random) { owner.tick(asState(), level, pos, random); }
		public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockEntityType<T> type) {
			return owner instanceof EntityBlock eb ? eb.getTicker(level, asState(), type) : null;
		}
	}
}
