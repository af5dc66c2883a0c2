// Stand-in for Immersive Engineering's API (another mod): the multiblock registry and its form event.
package blusunrize.immersiveengineering.api.multiblocks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class MultiblockHandler {
	static final List<IMultiblock> MULTIBLOCKS = new ArrayList<>();

	public static synchronized void registerMultiblock(IMultiblock multiblock) {
		MULTIBLOCKS.add(multiblock);
	}

	public static synchronized List<IMultiblock> getMultiblocks() {
		return new ArrayList<>(MULTIBLOCKS);
	}

	public static synchronized IMultiblock getByUniqueName(ResourceLocation name) {
		for (IMultiblock m : MULTIBLOCKS)
			if (m.getUniqueName().equals(name)) return m;
		return null;
	}

	/** Posted when a player hammers a multiblock; a cancelled event keeps it from forming. */
	public static MultiblockFormEvent postMultiblockFormationEvent(Player player, IMultiblock multiblock,
			BlockPos clickedBlock, ItemStack hammer) {
		return NeoForge.EVENT_BUS.post(new MultiblockFormEvent(player, multiblock, clickedBlock, hammer));
	}

	public interface IMultiblock {
		ResourceLocation getUniqueName();

		Component getDisplayName();
	}

	public static class MultiblockFormEvent extends PlayerEvent implements ICancellableEvent {
		private final IMultiblock multiblock;
		private final BlockPos clickedBlock;
		private final ItemStack hammer;

		public MultiblockFormEvent(Player player, IMultiblock multiblock, BlockPos clickedBlock, ItemStack hammer) {
			super(player);
			this.multiblock = multiblock;
			this.clickedBlock = clickedBlock;
			this.hammer = hammer;
		}

		public IMultiblock getMultiblock() { return multiblock; }

		public BlockPos getClickedBlock() { return clickedBlock; }

		public ItemStack getHammer() { return hammer; }
	}
}
