// Stand-in for Minecraft 1.21.1 (host): NBT helpers for positions and UUIDs.
package net.minecraft.nbt;

import java.util.Optional;
import java.util.UUID;
import net.minecraft.core.BlockPos;

public final class NbtUtils {
	public static Tag writeBlockPos(BlockPos pos) { return new IntArrayTag(new int[]{pos.getX(), pos.getY(), pos.getZ()}); }

	public static Optional<BlockPos> readBlockPos(CompoundTag tag, String key) {
		int[] a = tag.getIntArray(key);
		return a.length == 3 ? Optional.of(new BlockPos(a[0], a[1], a[2])) : Optional.empty();
	}

	public static IntArrayTag createUUID(UUID id) {
		long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
		return new IntArrayTag(new int[]{(int) (m >> 32), (int) m, (int) (l >> 32), (int) l});
	}

	public static UUID loadUUID(Tag tag) {
		// A wrong type or length fails here with ClassCastException or
		// ArrayIndexOutOfBoundsException; the game throws IllegalArgumentException.
		int[] a = ((IntArrayTag) tag).getAsIntArray();
		return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
	}
}
