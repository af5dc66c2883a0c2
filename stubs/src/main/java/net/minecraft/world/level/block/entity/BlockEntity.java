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
	private CompoundTag persistentData;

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

	protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		if (tag.contains("NeoForgeData")) persistentData = tag.getCompound("NeoForgeData");
	}

	protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		if (persistentData != null) tag.put("NeoForgeData", persistentData.copy());
	}

	public final void loadWithComponents(CompoundTag tag, HolderLookup.Provider registries) { loadAdditional(tag, registries); }

	public final CompoundTag saveWithoutMetadata(HolderLookup.Provider registries) {
		CompoundTag tag = new CompoundTag();
		saveAdditional(tag, registries);
		return tag;
	}

	public final CompoundTag saveWithId(HolderLookup.Provider registries) {
		CompoundTag tag = saveWithoutMetadata(registries);
		tag.putString("id", BlockEntityType.getKey(type).toString());
		return tag;
	}

	public final CompoundTag saveWithFullMetadata(HolderLookup.Provider registries) {
		CompoundTag tag = saveWithId(registries);
		tag.putInt("x", worldPosition.getX());
		tag.putInt("y", worldPosition.getY());
		tag.putInt("z", worldPosition.getZ());
		return tag;
	}

	public static BlockEntity loadStatic(BlockPos pos, BlockState state, CompoundTag tag, HolderLookup.Provider registries) {
		ResourceLocation id = ResourceLocation.tryParse(tag.getString("id"));
		if (id == null || !BuiltInRegistries.BLOCK_ENTITY_TYPE.containsKey(id)) return null;
		BlockEntity be = BuiltInRegistries.BLOCK_ENTITY_TYPE.get(id).create(pos, state);
		if (be != null) be.loadWithComponents(tag, registries);
		return be;
	}

	public CompoundTag getPersistentData() {
		if (persistentData == null) persistentData = new CompoundTag();
		return persistentData;
	}

	public void setChanged() {
		if (level != null) level.blockEntityChanged(worldPosition);
	}

	public CompoundTag getUpdateTag(HolderLookup.Provider registries) { return new CompoundTag(); }

	public Packet<ClientGamePacketListener> getUpdatePacket() { return null; }

	public void onLoad() {}

	public boolean isRemoved() { return remove; }
	public void setRemoved() { remove = true; }
	public void clearRemoved() { remove = false; }
}
