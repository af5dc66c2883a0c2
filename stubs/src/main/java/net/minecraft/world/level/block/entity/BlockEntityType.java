// Stand-in for Minecraft 1.21.1 (host): block entity types.
package net.minecraft.world.level.block.entity;

import java.util.Set;

import com.mojang.datafixers.types.Type;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
	public static final BlockEntityType<ChestBlockEntity> CHEST = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, "chest", Builder.of(ChestBlockEntity::new, Blocks.CHEST).build(null));
	public static final BlockEntityType<FurnaceBlockEntity> FURNACE = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, "furnace", Builder.of(FurnaceBlockEntity::new, Blocks.FURNACE).build(null));
	private final BlockEntitySupplier<? extends T> factory;
	private final Set<Block> validBlocks;

	/**
	 * dataType is dropped here; the game keeps it on the type.
	 */
	public BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks, Type<?> dataType) {
		this.factory = factory;
		this.validBlocks = validBlocks;
	}

	public T create(BlockPos pos, BlockState state) { return factory.create(pos, state); }
	public boolean isValid(BlockState state) { return validBlocks.contains(state.getBlock()); }

	public interface BlockEntitySupplier<T extends BlockEntity> {
		T create(BlockPos pos, BlockState state);
	}

	public static final class Builder<T extends BlockEntity> {
		private final BlockEntityType<T> type;

		private Builder(BlockEntityType<T> type) { this.type = type; }

		/**
		 * Set.of throws on a repeated block; the game's builder drops duplicates.
		 */
		public static <T extends BlockEntity> Builder<T> of(BlockEntitySupplier<? extends T> factory, Block... validBlocks) { return new Builder<>(new BlockEntityType<>(factory, Set.of(validBlocks), null)); }
		public BlockEntityType<T> build(Type<?> dataType) { return type; }
	}
}
