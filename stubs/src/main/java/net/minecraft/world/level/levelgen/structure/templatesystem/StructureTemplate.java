// Stand-in for Minecraft 1.21.1 (host): a structure template read from the structure NBT format.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.Vec3;

public class StructureTemplate {
	private final List<StructureBlockInfo> blocks = new ArrayList<>();
	private final List<EntityInfo> entities = new ArrayList<>();
	private Vec3i size = Vec3i.ZERO;

	public Vec3i getSize() {
		return size;
	}

	public Vec3i getSize(Rotation rotation) {
		return rotation == Rotation.CLOCKWISE_90 || rotation == Rotation.COUNTERCLOCKWISE_90
				? new Vec3i(size.getZ(), size.getY(), size.getX()) : size;
	}

	public BoundingBox getBoundingBox(StructurePlaceSettings settings, BlockPos startPos) {
		BlockPos a = transform(BlockPos.ZERO, settings.getMirror(), settings.getRotation(), settings.getRotationPivot());
		BlockPos b = transform(new BlockPos(size.getX() - 1, size.getY() - 1, size.getZ() - 1),
				settings.getMirror(), settings.getRotation(), settings.getRotationPivot());
		return BoundingBox.fromCorners(a, b).moved(startPos.getX(), startPos.getY(), startPos.getZ());
	}

	public static BlockPos transform(BlockPos pos, Mirror mirror, Rotation rotation, BlockPos pivot) {
		int x = pos.getX(), y = pos.getY(), z = pos.getZ();
		if (mirror == Mirror.LEFT_RIGHT) z = -z;
		else if (mirror == Mirror.FRONT_BACK) x = -x;
		int px = pivot.getX(), pz = pivot.getZ();
		return switch (rotation) {
			case CLOCKWISE_90 -> new BlockPos(px + pz - z, y, pz - px + x);
			case CLOCKWISE_180 -> new BlockPos(px + px - x, y, pz + pz - z);
			case COUNTERCLOCKWISE_90 -> new BlockPos(px - pz + z, y, px + pz - x);
			default -> new BlockPos(x, y, z);
		};
	}

	private static Vec3 transform(Vec3 v, Mirror mirror, Rotation rotation, BlockPos pivot) {
		double x = v.x, z = v.z;
		if (mirror == Mirror.LEFT_RIGHT) z = 1 - z;
		else if (mirror == Mirror.FRONT_BACK) x = 1 - x;
		int px = pivot.getX(), pz = pivot.getZ();
		return switch (rotation) {
			case CLOCKWISE_90 -> new Vec3(px + pz + 1 - z, v.y, pz - px + x);
			case CLOCKWISE_180 -> new Vec3(px + px + 1 - x, v.y, pz + pz + 1 - z);
			case COUNTERCLOCKWISE_90 -> new Vec3(px - pz + z, v.y, px + pz + 1 - x);
			default -> new Vec3(x, v.y, z);
		};
	}

	/** Places every block (air included) and, unless ignored, the entities; offset is the template origin. */
	public boolean placeInWorld(ServerLevelAccessor level, BlockPos offset, BlockPos pos, StructurePlaceSettings settings,
			RandomSource random, int flags) {
		if (blocks.isEmpty() && entities.isEmpty()) return false;
		for (StructureBlockInfo info : blocks) {
			BlockPos at = transform(info.pos(), settings.getMirror(), settings.getRotation(), settings.getRotationPivot()).offset(offset);
			BlockState state = info.state().mirror(settings.getMirror()).rotate(settings.getRotation());
			level.setBlock(at, state, flags);
			if (info.nbt() != null) {
				BlockEntity be = level.getBlockEntity(at);
				if (be != null) {
					CompoundTag tag = info.nbt().copy();
					tag.putInt("x", at.getX());
					tag.putInt("y", at.getY());
					tag.putInt("z", at.getZ());
					be.loadWithComponents(tag, level.registryAccess());
					be.setChanged();
				}
			}
		}
		if (!settings.isIgnoreEntities()) {
			for (EntityInfo info : entities) {
				Vec3 v = transform(info.pos(), settings.getMirror(), settings.getRotation(), settings.getRotationPivot())
						.add(offset.getX(), offset.getY(), offset.getZ());
				EntityType.create(info.nbt().copy(), level.getLevel()).ifPresent(e -> {
					e.setPos(v.x, v.y, v.z);
					level.addFreshEntity(e);
				});
			}
		}
		return true;
	}

	public void load(HolderGetter<Block> blockGetter, CompoundTag tag) {
		blocks.clear();
		entities.clear();
		ListTag s = tag.getList("size", Tag.TAG_INT);
		size = new Vec3i(s.getInt(0), s.getInt(1), s.getInt(2));
		ListTag paletteTag = tag.contains("palettes", Tag.TAG_LIST) ? tag.getList("palettes", Tag.TAG_LIST).getList(0)
				: tag.getList("palette", Tag.TAG_COMPOUND);
		List<BlockState> palette = new ArrayList<>();
		for (int i = 0; i < paletteTag.size(); i++) palette.add(readState(blockGetter, paletteTag.getCompound(i)));
		ListTag list = tag.getList("blocks", Tag.TAG_COMPOUND);
		for (int i = 0; i < list.size(); i++) {
			CompoundTag b = list.getCompound(i);
			ListTag p = b.getList("pos", Tag.TAG_INT);
			blocks.add(new StructureBlockInfo(new BlockPos(p.getInt(0), p.getInt(1), p.getInt(2)),
					palette.get(b.getInt("state")), b.contains("nbt", Tag.TAG_COMPOUND) ? b.getCompound("nbt") : null));
		}
		ListTag ents = tag.getList("entities", Tag.TAG_COMPOUND);
		for (int i = 0; i < ents.size(); i++) {
			CompoundTag e = ents.getCompound(i);
			ListTag p = e.getList("pos", Tag.TAG_DOUBLE);
			entities.add(new EntityInfo(new Vec3(p.getDouble(0), p.getDouble(1), p.getDouble(2)), e.getCompound("nbt")));
		}
	}

	private static BlockState readState(HolderGetter<Block> getter, CompoundTag tag) {
		Block block = getter.get(ResourceKey.create(Registries.BLOCK, ResourceLocation.parse(tag.getString("Name"))))
				.map(Holder::value).orElse(Blocks.AIR);
		BlockState state = block.defaultBlockState();
		CompoundTag props = tag.getCompound("Properties");
		for (String name : props.getAllKeys()) {
			Property<?> p = block.getStateDefinition().getProperty(name);
			if (p != null) state = with(state, p, props.getString(name));
		}
		return state;
	}

	private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> p, String value) {
		return p.getValue(value).map(v -> state.setValue(p, v)).orElse(state);
	}

	public record StructureBlockInfo(BlockPos pos, BlockState state, CompoundTag nbt) { // nbt may be null
	}

	private record EntityInfo(Vec3 pos, CompoundTag nbt) {
	}
}
