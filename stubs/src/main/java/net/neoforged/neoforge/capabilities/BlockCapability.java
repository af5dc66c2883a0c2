// Stand-in for NeoForge 21.1: a capability queried on blocks; holds the providers registered for it.
package net.neoforged.neoforge.capabilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.wrapper.InvWrapper;

public final class BlockCapability<T, C> extends BaseCapability<T, C> {
	private final Map<Block, List<IBlockCapabilityProvider<T, C>>> providers = new HashMap<>();
	private final Map<BlockEntityType<?>, List<ICapabilityProvider<BlockEntity, C, T>>> byType = new HashMap<>();

	private BlockCapability(ResourceLocation name, Class<T> typeClass, Class<C> contextClass) {
		super(name, typeClass, contextClass);
	}

	public static <T, C> BlockCapability<T, C> create(ResourceLocation name, Class<T> typeClass, Class<C> contextClass) {
		return new BlockCapability<>(name, typeClass, contextClass);
	}

	public static <T> BlockCapability<T, Direction> createSided(ResourceLocation name, Class<T> typeClass) {
		return create(name, typeClass, Direction.class);
	}

	void register(Block block, IBlockCapabilityProvider<T, C> provider) {
		providers.computeIfAbsent(block, b -> new ArrayList<>()).add(provider);
	}

	void register(BlockEntityType<?> type, ICapabilityProvider<BlockEntity, C, T> provider) {
		byType.computeIfAbsent(type, t -> new ArrayList<>()).add(provider);
	}

	/** Providers of the block, then of its block entity's type; vanilla containers are item handlers. */
	@SuppressWarnings("unchecked")
	public T getCapability(Level level, BlockPos pos, BlockState state, BlockEntity blockEntity, C context) {
		if (state == null) state = level.getBlockState(pos);
		if (blockEntity == null && state.hasBlockEntity()) blockEntity = level.getBlockEntity(pos);
		for (IBlockCapabilityProvider<T, C> p : providers.getOrDefault(state.getBlock(), List.of())) {
			T found = p.getCapability(level, pos, state, blockEntity, context);
			if (found != null) return found;
		}
		if (blockEntity == null) return null;
		for (ICapabilityProvider<BlockEntity, C, T> p : byType.getOrDefault(blockEntity.getType(), List.of())) {
			T found = p.getCapability(blockEntity, context);
			if (found != null) return found;
		}
		return this == Capabilities.ItemHandler.BLOCK && blockEntity instanceof Container c ? (T) new InvWrapper(c) : null;
	}
}
