// Stand-in for Minecraft 1.21.1 (host): a 16-wide column of sections with its block entities.
package net.minecraft.world.level.chunk;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;

public class LevelChunk {
	private final Level level;
	private final ChunkPos chunkPos;
	private final LevelChunkSection[] sections;
	private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
	private boolean unsaved;

	public LevelChunk(Level level, ChunkPos pos) { // stand-in only: an empty (all air) chunk
		this.level = level;
		this.chunkPos = pos;
		this.sections = new LevelChunkSection[level.getSectionsCount()];
		for (int i = 0; i < sections.length; i++) sections[i] = new LevelChunkSection();
	}

	public Level getLevel() { return level; }
	public ChunkPos getPos() { return chunkPos; }
	public LevelChunkSection[] getSections() { return sections; }
	public Map<BlockPos, BlockEntity> getBlockEntities() { return blockEntities; }
	public boolean isUnsaved() { return unsaved; }
	public void setUnsaved(boolean unsaved) { this.unsaved = unsaved; }
	public int getMinBuildHeight() { return level.getMinBuildHeight(); }

	public BlockState getBlockState(BlockPos pos) {
		int i = level.getSectionIndex(pos.getY());
		if (i < 0 || i >= sections.length) return Blocks.AIR.defaultBlockState();
		return sections[i].getBlockState(pos.getX() & 15, pos.getY() & 15, pos.getZ() & 15);
	}

	public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }

	/** Highest y (local x, z) whose state fits the heightmap type, or min height - 1. */
	public int getHeight(Heightmap.Types type, int x, int z) {
		for (int i = sections.length - 1; i >= 0; i--) {
			LevelChunkSection s = sections[i];
			if (s.hasOnlyAir()) continue;
			for (int y = 15; y >= 0; y--)
				if (type.isOpaque().test(s.getBlockState(x & 15, y, z & 15))) return (level.getSectionYFromSectionIndex(i) << 4) + y;
		}
		return level.getMinBuildHeight() - 1;
	}

	/** Sets a state with the game's lifecycle: onRemove of the old state, onPlace of the new one, then the block entity. */
	public BlockState setBlockState(BlockPos pos, BlockState state, boolean isMoving) {
		LevelChunkSection section = sections[level.getSectionIndex(pos.getY())];
		if (section.hasOnlyAir() && state.isAir()) return null;
		int x = pos.getX() & 15, y = pos.getY() & 15, z = pos.getZ() & 15;
		BlockState old = section.setBlockState(x, y, z, state);
		if (old == state) return null;
		Block block = state.getBlock();
		boolean hadBlockEntity = old.hasBlockEntity();
		if (!level.isClientSide) old.onRemove(level, pos, state, isMoving);
		else if (!old.is(block) && hadBlockEntity) removeBlockEntity(pos);
		if (!section.getBlockState(x, y, z).is(block)) return null;
		if (!level.isClientSide) state.onPlace(level, pos, old, isMoving);
		if (state.hasBlockEntity()) {
			BlockEntity be = blockEntities.get(pos);
			if (be != null && !be.getType().isValid(state)) {
				removeBlockEntity(pos);
				be = null;
			}
			if (be == null) {
				be = ((EntityBlock) block).newBlockEntity(pos.immutable(), state);
				if (be != null) addAndRegisterBlockEntity(be);
			} else be.setBlockState(state);
		}
		unsaved = true;
		return old;
	}

	public enum EntityCreationType { IMMEDIATE, QUEUED, CHECK }

	public BlockEntity getBlockEntity(BlockPos pos) { return getBlockEntity(pos, EntityCreationType.CHECK); }

	public BlockEntity getBlockEntity(BlockPos pos, EntityCreationType type) {
		BlockEntity be = blockEntities.get(pos);
		if (be != null && be.isRemoved()) {
			blockEntities.remove(pos);
			be = null;
		}
		if (be == null && type == EntityCreationType.IMMEDIATE) {
			BlockState state = getBlockState(pos);
			if (state.getBlock() instanceof EntityBlock eb) {
				be = eb.newBlockEntity(pos.immutable(), state);
				if (be != null) addAndRegisterBlockEntity(be);
			}
		}
		return be;
	}

	public void addAndRegisterBlockEntity(BlockEntity be) {
		setBlockEntity(be);
		if (!level.isClientSide) level.addBlockEntityTicker(be);
	}

	public void setBlockEntity(BlockEntity be) {
		BlockPos pos = be.getBlockPos();
		if (!getBlockState(pos).hasBlockEntity()) return;
		be.setLevel(level);
		be.clearRemoved();
		BlockEntity old = blockEntities.put(pos.immutable(), be);
		if (old != null && old != be) old.setRemoved();
		if (old != be) be.onLoad();
	}

	public void removeBlockEntity(BlockPos pos) {
		BlockEntity be = blockEntities.remove(pos);
		if (be != null) be.setRemoved();
	}

	// --- stand-in only: saving and loading as NBT

	public CompoundTag saveStandIn(HolderLookup.Provider registries) {
		CompoundTag tag = new CompoundTag();
		tag.putInt("xPos", chunkPos.x);
		tag.putInt("zPos", chunkPos.z);
		ListTag list = new ListTag();
		for (int i = 0; i < sections.length; i++) {
			if (sections[i].hasOnlyAir()) continue;
			PalettedContainer<BlockState> states = sections[i].getStates();
			CompoundTag s = new CompoundTag();
			s.putInt("Y", level.getSectionYFromSectionIndex(i));
			ListTag palette = new ListTag();
			for (BlockState state : states.paletteStandIn()) palette.add(writeState(state));
			s.put("palette", palette);
			short[] data = states.dataStandIn();
			int[] ints = new int[data.length];
			for (int j = 0; j < data.length; j++) ints[j] = data[j];
			s.putIntArray("data", ints);
			list.add(s);
		}
		tag.put("sections", list);
		ListTag bes = new ListTag();
		for (BlockEntity be : blockEntities.values()) if (!be.isRemoved()) bes.add(be.saveWithFullMetadata(registries));
		tag.put("block_entities", bes);
		return tag;
	}

	public static LevelChunk loadStandIn(Level level, ChunkPos pos, CompoundTag tag, HolderLookup.Provider registries) {
		LevelChunk chunk = new LevelChunk(level, pos);
		ListTag list = tag.getList("sections", Tag.TAG_COMPOUND);
		for (int i = 0; i < list.size(); i++) {
			CompoundTag s = list.getCompound(i);
			int index = level.getSectionIndexFromSectionY(s.getInt("Y"));
			if (index < 0 || index >= chunk.sections.length) continue;
			ListTag palette = s.getList("palette", Tag.TAG_COMPOUND);
			BlockState[] states = new BlockState[palette.size()];
			for (int j = 0; j < states.length; j++) states[j] = readState(palette.getCompound(j));
			int[] data = s.getIntArray("data");
			PalettedContainer<BlockState> container = new PalettedContainer<>(Blocks.AIR.defaultBlockState());
			for (int j = 0; j < data.length && j < 4096; j++)
				container.set(j & 15, j >> 8, (j >> 4) & 15, states[data[j]]);
			chunk.sections[index] = new LevelChunkSection(container);
		}
		ListTag bes = tag.getList("block_entities", Tag.TAG_COMPOUND);
		for (int i = 0; i < bes.size(); i++) {
			CompoundTag t = bes.getCompound(i);
			BlockPos p = new BlockPos(t.getInt("x"), t.getInt("y"), t.getInt("z"));
			BlockEntity be = BlockEntity.loadStatic(p, chunk.getBlockState(p), t, registries);
			if (be != null) chunk.addAndRegisterBlockEntity(be);
		}
		return chunk;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static CompoundTag writeState(BlockState state) {
		CompoundTag t = new CompoundTag();
		t.putString("Name", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
		if (!state.getValues().isEmpty()) {
			CompoundTag props = new CompoundTag();
			state.getValues().forEach((p, v) -> props.putString(p.getName(), ((Property) p).getName((Comparable) v)));
			t.put("Properties", props);
		}
		return t;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static BlockState readState(CompoundTag t) {
		ResourceLocation id = ResourceLocation.tryParse(t.getString("Name"));
		if (id == null || !BuiltInRegistries.BLOCK.containsKey(id)) return Blocks.AIR.defaultBlockState();
		Block block = BuiltInRegistries.BLOCK.get(id);
		BlockState state = block.defaultBlockState();
		CompoundTag props = t.getCompound("Properties");
		for (String key : props.getAllKeys()) {
			Property p = block.getStateDefinition().getProperty(key);
			if (p != null) {
				var v = p.getValue(props.getString(key));
				if (v.isPresent()) state = state.setValue(p, (Comparable) v.get());
			}
		}
		return state;
	}
}
