// Stand-in for Minecraft 1.21.1 (host): a 16-wide column of sections with its block entities.
package net.minecraft.world.level.chunk;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public class LevelChunk {
	private final Level level;
	private final ChunkPos chunkPos;
	private final LevelChunkSection[] sections;
	private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
	private boolean unsaved;

	public LevelChunk(Level level, ChunkPos pos) { // stand-in only: an empty (all air) chunk
		this.level = level;
		this.chunkPos = pos;
		// There are always 24 sections here, whatever the level's height, while the game sizes
		// this array from the level's section count.
		this.sections = new LevelChunkSection[24];
		for (int i = 0; i < sections.length; i++) sections[i] = new LevelChunkSection();
	}

	public ChunkPos getPos() { return chunkPos; }
	public LevelChunkSection[] getSections() { return sections; }
	public Map<BlockPos, BlockEntity> getBlockEntities() { return blockEntities; }
	public boolean isUnsaved() { return unsaved; }
	public void setUnsaved(boolean unsaved) { this.unsaved = unsaved; }

	public BlockState getBlockState(BlockPos pos) {
		return sections[level.getSectionIndex(pos.getY())].getBlockState(pos.getX() & 15, pos.getY() & 15, pos.getZ() & 15);
	}

	public int getHeight(Heightmap.Types type, int x, int z) {
		for (int i = sections.length - 1; i >= 0; i--) {
			if (sections[i].hasOnlyAir()) continue;
			for (int y = 15; y >= 0; y--)
				if (type.isOpaque().test(sections[i].getBlockState(x & 15, y, z & 15))) return (level.getSectionYFromSectionIndex(i) << 4) + y;
		}
		return level.getMinBuildHeight() - 1;
	}

	public BlockState setBlockState(BlockPos pos, BlockState state, boolean isMoving) {
		LevelChunkSection section = sections[level.getSectionIndex(pos.getY())];
		int x = pos.getX() & 15, y = pos.getY() & 15, z = pos.getZ() & 15;
		BlockState old = section.setBlockState(x, y, z, state);
		if (old == state) return null;
		// onRemove here and onPlace below run on either side, while the game calls them only when
		// the level is not client-side.
		old.onRemove(level, pos, state, isMoving);
		if (!section.getBlockState(x, y, z).is(state.getBlock())) return null;
		state.onPlace(level, pos, old, isMoving);
		if (state.hasBlockEntity()) {
			BlockEntity be = blockEntities.get(pos);
			if (be != null && !be.getType().isValid(state)) removeBlockEntity(pos);
			if (be == null || be.isRemoved()) addAndRegisterBlockEntity(((EntityBlock) state.getBlock()).newBlockEntity(pos.immutable(), state));
			else be.setBlockState(state);
		}
		unsaved = true;
		return old;
	}

	public enum EntityCreationType { IMMEDIATE, QUEUED, CHECK }

	public BlockEntity getBlockEntity(BlockPos pos, EntityCreationType type) {
		BlockEntity be = blockEntities.get(pos);
		if (be == null && type == EntityCreationType.IMMEDIATE && getBlockState(pos).getBlock() instanceof EntityBlock eb) {
			be = eb.newBlockEntity(pos.immutable(), getBlockState(pos));
			addAndRegisterBlockEntity(be);
		}
		// A block entity already marked removed is still returned here, while the game drops it
		// from the map and returns null.
		return be;
	}

	public void addAndRegisterBlockEntity(BlockEntity be) {
		if (be == null || !getBlockState(be.getBlockPos()).hasBlockEntity()) return;
		be.setLevel(level);
		be.clearRemoved();
		BlockEntity old = blockEntities.put(be.getBlockPos(), be);
		if (old != be) {
			if (old != null) old.setRemoved();
			be.onLoad();
			level.addBlockEntityTicker(be);
		}
	}

	public void removeBlockEntity(BlockPos pos) {
		BlockEntity be = blockEntities.remove(pos);
		if (be != null) be.setRemoved();
	}

	public CompoundTag saveStandIn(HolderLookup.Provider registries) { // stand-in only: sections as palette + 4096 indexes
		CompoundTag tag = new CompoundTag();
		ListTag list = new ListTag(), bes = new ListTag();
		for (LevelChunkSection section : sections) {
			CompoundTag s = new CompoundTag();
			ListTag palette = new ListTag();
			for (BlockState state : section.getStates().palette) palette.add(BlockState.CODEC.encodeStart(NbtOps.INSTANCE, state).getOrThrow());
			s.put("palette", palette);
			int[] data = new int[4096];
			for (int j = 0; j < 4096; j++) data[j] = section.getStates().data[j];
			s.putIntArray("data", data);
			list.add(s);
		}
		for (BlockEntity be : blockEntities.values()) bes.add(be.saveWithFullMetadata(registries));
		tag.put("sections", list);
		tag.put("block_entities", bes);
		return tag;
	}

	public static LevelChunk loadStandIn(Level level, ChunkPos pos, CompoundTag tag, HolderLookup.Provider registries) {
		LevelChunk chunk = new LevelChunk(level, pos);
		ListTag list = tag.getList("sections", Tag.TAG_COMPOUND);
		for (int i = 0; i < 24; i++) {
			ListTag palette = list.getCompound(i).getList("palette", Tag.TAG_COMPOUND);
			BlockState[] states = new BlockState[palette.size()];
			for (int j = 0; j < states.length; j++) states[j] = BlockState.CODEC.parse(NbtOps.INSTANCE, palette.get(j)).getOrThrow();
			int[] data = list.getCompound(i).getIntArray("data");
			// Index j unpacks as x = j & 15, y = j >> 8 and z = (j >> 4) & 15, the same layout
			// PalettedContainer uses. Blocks go straight into the section, so no onPlace runs and
			// block entities come only from the saved list.
			for (int j = 0; j < 4096; j++) chunk.sections[i].setBlockState(j & 15, j >> 8, (j >> 4) & 15, states[data[j]]);
		}
		ListTag bes = tag.getList("block_entities", Tag.TAG_COMPOUND);
		for (int i = 0; i < bes.size(); i++) {
			CompoundTag t = bes.getCompound(i);
			BlockPos p = new BlockPos(t.getInt("x"), t.getInt("y"), t.getInt("z"));
			chunk.addAndRegisterBlockEntity(BlockEntity.loadStatic(p, chunk.getBlockState(p), t, registries));
		}
		return chunk;
	}
}
