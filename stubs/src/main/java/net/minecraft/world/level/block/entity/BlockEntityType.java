// Stand-in for Minecraft 1.21.1 (host): block entity types.
package net.minecraft.world.level.block.entity;

import java.util.Set;

import com.mojang.datafixers.types.Type;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
	public static final BlockEntityType<ChestBlockEntity> CHEST = register("chest", Builder.of(ChestBlockEntity::new, Blocks.CHEST));
	public static final BlockEntityType<FurnaceBlockEntity> FURNACE = register("furnace", Builder.of(FurnaceBlockEntity::new, Blocks.FURNACE));

	private final BlockEntitySupplier<? extends T> factory;
	private final Set<Block> validBlocks;

	public BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks, Type<?> dataType) {
		this.factory = factory;
		this.validBlocks = validBlocks;
	}

	private static <T extends BlockEntity> BlockEntityType<T> register(String key, Builder<T> builder) {
		return Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, key, builder.build(null));
	}

	public static ResourceLocation getKey(BlockEntityType<?> type) { return BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type); }

	public T create(BlockPos pos, BlockState state) { return factory.create(pos, state); }

	public boolean isValid(BlockState state) { return validBlocks.contains(state.getBlock()); }

	@FunctionalInterface
	public interface BlockEntitySupplier<T extends BlockEntity> {
		T create(BlockPos pos, BlockState state);
	}

	public static final class Builder<T extends BlockEntity> {
		private final BlockEntitySupplier<? extends T> factory;
		private final Set<Block> validBlocks;

		private Builder(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
			this.factory = factory;
			this.validBlocks = validBlocks;
		}

		public static <T extends BlockEntity> Builder<T> of(BlockEntitySupplier<? extends T> factory, Block... validBlocks) {
			return new Builder<>(factory, Set.of(validBlocks));
		}

		public BlockEntityType<T> build(Type<?> dataType) { return new BlockEntityType<>(factory, validBlocks, dataType); }
	}
}
