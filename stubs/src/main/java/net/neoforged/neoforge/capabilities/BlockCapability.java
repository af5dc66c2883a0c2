// Stand-in for NeoForge 21.1: a capability of blocks.
package net.neoforged.neoforge.capabilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.wrapper.InvWrapper;

public final class BlockCapability<T, C> {
	final Map<BlockEntityType<?>, List<ICapabilityProvider<BlockEntity, C, T>>> providers = new HashMap<>();
	BlockCapability() {}
	void register(BlockEntityType<?> type, ICapabilityProvider<BlockEntity, C, T> provider) { providers.computeIfAbsent(type, t -> new ArrayList<>()).add(provider); }
	@SuppressWarnings("unchecked")
	public T getCapability(Level level, BlockPos pos, BlockState state, BlockEntity blockEntity, C context) {
		if (blockEntity == null) blockEntity = level.getBlockEntity(pos);
		if (blockEntity == null) return null;
		for (ICapabilityProvider<BlockEntity, C, T> p : providers.getOrDefault(blockEntity.getType(), List.of())) {
			T found = p.getCapability(blockEntity, context);
			if (found != null) return found;
		}
		// Any Container block entity with no matching provider gets a plain InvWrapper here, while
		// NeoForge answers only from registered providers.
		return this == Capabilities.ItemHandler.BLOCK && blockEntity instanceof Container c ? (T) new InvWrapper(c) : null;
	}
}
