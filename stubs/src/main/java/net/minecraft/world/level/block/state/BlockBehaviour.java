// Stand-in for Minecraft 1.21.1 (host): block behaviour, block properties and the per-state behaviour base.
package net.minecraft.world.level.block.state;

import java.util.Map;
import java.util.function.Function;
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
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
	protected final boolean hasCollision;
	protected final float explosionResistance;
	protected final SoundType soundType;
	protected final boolean requiresCorrectToolForDrops;
	protected final BlockBehaviour.Properties properties;
	private ResourceKey<LootTable> drops;

	public BlockBehaviour(BlockBehaviour.Properties properties) {
		this.properties = properties;
		this.hasCollision = properties.hasCollision;
		this.explosionResistance = properties.explosionResistance;
		this.soundType = properties.soundType;
		this.requiresCorrectToolForDrops = properties.requiresCorrectToolForDrops;
	}

	public BlockBehaviour.Properties properties() { return properties; }

	protected abstract MapCodec<? extends Block> codec();

	protected static <B extends Block> RecordCodecBuilder<B, BlockBehaviour.Properties> propertiesCodec() {
		return Properties.CODEC.fieldOf("properties").forGetter(BlockBehaviour::properties);
	}

	protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {}

	protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
		if (state.hasBlockEntity() && !state.is(newState.getBlock())) level.removeBlockEntity(pos);
	}

	protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}

	protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
			InteractionHand hand, BlockHitResult hitResult) {
		return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
	}

	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
		return InteractionResult.PASS;
	}

	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return Shapes.block();
	}

	protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return hasCollision ? state.getShape(level, pos) : Shapes.empty();
	}

	protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }

	protected boolean canBeReplaced(BlockState state, BlockPlaceContext context) { return state.canBeReplaced(); }

	protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return true; }

	protected MenuProvider getMenuProvider(BlockState state, Level level, BlockPos pos) { return null; }

	protected BlockState rotate(BlockState state, Rotation rotation) { return state; }

	protected BlockState mirror(BlockState state, Mirror mirror) { return state; }

	protected MapColor getMapColor(BlockState state, BlockGetter level, BlockPos pos) {
		return properties.mapColor.apply(state);
	}

	public final ResourceKey<LootTable> getLootTable() {
		if (drops == null) {
			var id = BuiltInRegistries.BLOCK.getKey(asBlock());
			drops = ResourceKey.create(Registries.LOOT_TABLE, properties.noLootTable
					? ResourceLocation.withDefaultNamespace("empty") : id.withPrefix("blocks/"));
		}
		return drops;
	}

	public float getExplosionResistance() { return explosionResistance; }

	public abstract Item asItem();

	protected abstract Block asBlock();

	public static class Properties {
		public static final Codec<BlockBehaviour.Properties> CODEC = Codec.unit(Properties::of);
		Function<BlockState, MapColor> mapColor = s -> MapColor.NONE;
		boolean hasCollision = true;
		SoundType soundType = SoundType.STONE;
		ToIntFunction<BlockState> lightEmission = s -> 0;
		float explosionResistance;
		float destroyTime;
		boolean requiresCorrectToolForDrops;
		boolean canOcclude = true;
		boolean isAir;
		boolean replaceable;
		boolean liquid;
		boolean noLootTable;

		private Properties() {}

		public static BlockBehaviour.Properties of() { return new Properties(); }

		public BlockBehaviour.Properties mapColor(MapColor color) { mapColor = s -> color; return this; }
		public BlockBehaviour.Properties mapColor(Function<BlockState, MapColor> f) { mapColor = f; return this; }
		public BlockBehaviour.Properties noCollission() { hasCollision = false; canOcclude = false; return this; }
		public BlockBehaviour.Properties noOcclusion() { canOcclude = false; return this; }
		public BlockBehaviour.Properties sound(SoundType type) { soundType = type; return this; }
		public BlockBehaviour.Properties lightLevel(ToIntFunction<BlockState> f) { lightEmission = f; return this; }
		public BlockBehaviour.Properties strength(float destroyTime, float explosionResistance) {
			return destroyTime(destroyTime).explosionResistance(explosionResistance);
		}
		public BlockBehaviour.Properties strength(float strength) { return strength(strength, strength); }
		public BlockBehaviour.Properties instabreak() { return strength(0.0F); }
		public BlockBehaviour.Properties destroyTime(float t) { destroyTime = t; return this; }
		public BlockBehaviour.Properties explosionResistance(float r) { explosionResistance = Math.max(0.0F, r); return this; }
		public BlockBehaviour.Properties requiresCorrectToolForDrops() { requiresCorrectToolForDrops = true; return this; }
		public BlockBehaviour.Properties air() { isAir = true; return this; }
		public BlockBehaviour.Properties replaceable() { replaceable = true; return this; }
		public BlockBehaviour.Properties liquid() { liquid = true; return this; }
		public BlockBehaviour.Properties noLootTable() { noLootTable = true; return this; }
	}

	public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
		private final float destroySpeed;
		private final boolean isAir;
		private final boolean replaceable;
		private Boolean solid;

		protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) {
			super(owner, values);
			Properties p = owner.properties();
			this.destroySpeed = p.destroyTime;
			this.isAir = p.isAir;
			this.replaceable = p.replaceable;
		}

		protected abstract BlockState asState();

		public Block getBlock() { return owner; }
		public boolean is(Block block) { return owner == block; }
		public boolean is(TagKey<Block> tag) { return BuiltInRegistries.BLOCK.wrapAsHolder(owner).is(tag); }
		public boolean isAir() { return isAir; }
		public boolean canBeReplaced() { return replaceable; }
		public boolean canBeReplaced(BlockPlaceContext context) { return owner.canBeReplaced(asState(), context); }
		public boolean liquid() { return owner.properties().liquid; }
		public boolean hasBlockEntity() { return owner instanceof EntityBlock; }
		public RenderShape getRenderShape() { return owner.getRenderShape(asState()); }
		public boolean canOcclude() { return owner.properties().canOcclude; }

		public float getDestroySpeed(BlockGetter level, BlockPos pos) { return destroySpeed; }

		public float getExplosionResistance(BlockGetter level, BlockPos pos, Explosion explosion) {
			return owner.getExplosionResistance();
		}

		public MapColor getMapColor(BlockGetter level, BlockPos pos) { return owner.getMapColor(asState(), level, pos); }

		public FluidState getFluidState() {
			return owner instanceof LiquidBlock liquid ? liquid.getFluid().defaultFluidState() : Fluids.EMPTY.defaultFluidState();
		}

		public VoxelShape getShape(BlockGetter level, BlockPos pos) { return getShape(level, pos, CollisionContext.empty()); }
		public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext context) {
			return owner.getShape(asState(), level, pos, context);
		}
		public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
			return getCollisionShape(level, pos, CollisionContext.empty());
		}
		public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext context) {
			return owner.getCollisionShape(asState(), level, pos, context);
		}

		public boolean isCollisionShapeFullBlock(BlockGetter level, BlockPos pos) {
			return Block.isShapeFullBlock(getCollisionShape(level, pos));
		}

		public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction direction) {
			return isCollisionShapeFullBlock(level, pos);
		}

		public boolean isSolidRender(BlockGetter level, BlockPos pos) {
			return canOcclude() && Block.isShapeFullBlock(getShape(level, pos));
		}

		/** Solid for the game's legacy checks: has collision and fills most of the cell. */
		public boolean isSolid() {
			if (solid == null) {
				VoxelShape shape = owner.hasCollision && !liquid() ? getCollisionShape(null, BlockPos.ZERO) : null;
				AABB b = shape == null || shape.isEmpty() ? null : shape.bounds();
				solid = b != null && (b.getXsize() * b.getYsize() * b.getZsize() >= 0.7291666666666666 || b.getYsize() >= 1.0);
			}
			return solid;
		}

		public boolean blocksMotion() { return owner != Blocks.COBWEB && isSolid(); }

		public MenuProvider getMenuProvider(Level level, BlockPos pos) { return owner.getMenuProvider(asState(), level, pos); }

		public BlockState rotate(Rotation rotation) { return owner.rotate(asState(), rotation); }

		public BlockState mirror(Mirror mirror) { return owner.mirror(asState(), mirror); }

		public boolean canSurvive(LevelReader level, BlockPos pos) { return owner.canSurvive(asState(), level, pos); }

		public ItemInteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
			return owner.useItemOn(stack, asState(), level, hit.getBlockPos(), player, hand, hit);
		}

		public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
			return owner.useWithoutItem(asState(), level, hit.getBlockPos(), player, hit);
		}

		public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
			owner.onPlace(asState(), level, pos, oldState, movedByPiston);
		}

		public void onRemove(Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
			owner.onRemove(asState(), level, pos, newState, movedByPiston);
		}

		public void tick(ServerLevel level, BlockPos pos, RandomSource random) { owner.tick(asState(), level, pos, random); }

		public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockEntityType<T> type) {
			return owner instanceof EntityBlock eb ? eb.getTicker(level, asState(), type) : null;
		}
	}
}
