// Stand-in for Minecraft 1.21.1 (host): a structure template read from the structure NBT format (blocks only).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public class StructureTemplate {
	private record Info(BlockPos pos, BlockState state, CompoundTag nbt) {} // nbt may be null
	private final List<Info> blocks = new ArrayList<>();
	private Vec3i size = Vec3i.ZERO;

	public Vec3i getSize() { return size; }

	public BoundingBox getBoundingBox(StructurePlaceSettings settings, BlockPos startPos) {
		BlockPos a = transform(BlockPos.ZERO, settings).offset(startPos);
		BlockPos b = transform(new BlockPos(size.getX() - 1, size.getY() - 1, size.getZ() - 1), settings).offset(startPos);
		return new BoundingBox(a.getX(), a.getY(), a.getZ(), b.getX(), b.getY(), b.getZ());
	}

	/**
	 * The mirror and rotation match the game's, but always turn about the origin, while the game
	 * turns about the rotation pivot in its settings.
	 */
	private static BlockPos transform(BlockPos pos, StructurePlaceSettings s) {
		int x = s.getMirror() == Mirror.FRONT_BACK ? -pos.getX() : pos.getX(), y = pos.getY();
		int z = s.getMirror() == Mirror.LEFT_RIGHT ? -pos.getZ() : pos.getZ();
		return switch (s.getRotation()) {
			case CLOCKWISE_90 -> new BlockPos(-z, y, x);
			case CLOCKWISE_180 -> new BlockPos(-x, y, -z);
			case COUNTERCLOCKWISE_90 -> new BlockPos(z, y, -x);
			default -> new BlockPos(x, y, z);
		};
	}

	public boolean placeInWorld(ServerLevelAccessor level, BlockPos offset, BlockPos pos, StructurePlaceSettings settings, RandomSource random, int flags) {
		for (Info info : blocks) {
			BlockPos at = transform(info.pos(), settings).offset(offset);
			level.setBlock(at, info.state().mirror(settings.getMirror()).rotate(settings.getRotation()), flags);
			BlockEntity be = info.nbt() == null ? null : level.getBlockEntity(at);
			if (be != null) {
				be.loadWithComponents(info.nbt().copy(), level.registryAccess());
				be.setChanged();
			}
		}
		return !blocks.isEmpty();
	}

	public void load(HolderGetter<Block> blockGetter, CompoundTag tag) {
		blocks.clear();
		// Only size, palette and blocks are read; the game also reads the palettes list and
		// entities.
		ListTag s = tag.getList("size", Tag.TAG_INT), pal = tag.getList("palette", Tag.TAG_COMPOUND), list = tag.getList("blocks", Tag.TAG_COMPOUND);
		size = new Vec3i(s.getInt(0), s.getInt(1), s.getInt(2));
		List<BlockState> palette = new ArrayList<>();
		for (Tag t : pal) palette.add(BlockState.CODEC.parse(NbtOps.INSTANCE, t).getOrThrow());
		for (int i = 0; i < list.size(); i++) {
			CompoundTag b = list.getCompound(i);
			ListTag p = b.getList("pos", Tag.TAG_INT);
			blocks.add(new Info(new BlockPos(p.getInt(0), p.getInt(1), p.getInt(2)), palette.get(b.getInt("state")), b.contains("nbt", Tag.TAG_COMPOUND) ? b.getCompound("nbt") : null));
		}
	}
}
