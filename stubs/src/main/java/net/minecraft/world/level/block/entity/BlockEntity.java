// Stand-in for Minecraft 1.21.1 (host): block entities with NBT save/load.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
	private final BlockEntityType<?> type;
	protected Level level;
	protected final BlockPos worldPosition;
	protected boolean remove;
	private BlockState blockState;

	public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState blockState) {
		this.type = type;
		this.worldPosition = pos.immutable();
		this.blockState = blockState;
	}

	public Level getLevel() { return level; }
	public void setLevel(Level level) { this.level = level; }
	public BlockPos getBlockPos() { return worldPosition; }
	public BlockState getBlockState() { return blockState; }
	@Deprecated public void setBlockState(BlockState blockState) { this.blockState = blockState; }
	public BlockEntityType<?> getType() { return type; }
	protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {}
	protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {}
	/**
	 * Only loadAdditional runs; the game also reads the tag's data components.
	 */
	public final void loadWithComponents(CompoundTag tag, HolderLookup.Provider registries) { loadAdditional(tag, registries); }

	public final CompoundTag saveWithoutMetadata(HolderLookup.Provider registries) {
		CompoundTag tag = new CompoundTag();
		saveAdditional(tag, registries);
		return tag;
	}

	public final CompoundTag saveWithFullMetadata(HolderLookup.Provider registries) {
		CompoundTag tag = saveWithoutMetadata(registries);
		tag.putString("id", BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type).toString());
		tag.putInt("x", worldPosition.getX());
		tag.putInt("y", worldPosition.getY());
		tag.putInt("z", worldPosition.getZ());
		return tag;
	}

	public static BlockEntity loadStatic(BlockPos pos, BlockState state, CompoundTag tag, HolderLookup.Provider registries) {
		// Errors while creating or loading propagate here; the game catches them, logs and returns
		// null.
		return BuiltInRegistries.BLOCK_ENTITY_TYPE.getOptional(ResourceLocation.tryParse(tag.getString("id"))).map(type -> {
			BlockEntity be = type.create(pos, state);
			be.loadWithComponents(tag, registries);
			return be;
		}).orElse(null);
	}

	/**
	 * Only blockEntityChanged here; the game also updates comparator neighbours.
	 */
	public void setChanged() { if (level != null) level.blockEntityChanged(worldPosition); }
	public CompoundTag getUpdateTag(HolderLookup.Provider registries) { return new CompoundTag(); }
	public Packet<ClientGamePacketListener> getUpdatePacket() { return null; }
	public void onLoad() {}
	public boolean isRemoved() { return remove; }
	public void setRemoved() { remove = true; }
	public void clearRemoved() { remove = false; }
}
