// Stand-in for Minecraft 1.21.1 (host): 16x16x16 values stored as palette indexes.
package net.minecraft.world.level.chunk;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class PalettedContainer<T> {
	private final List<T> palette = new ArrayList<>();
	private final short[] data = new short[4096];

	public PalettedContainer(T fill) { palette.add(fill); } // stand-in only

	private static int index(int x, int y, int z) { return (y << 8) | (z << 4) | x; }

	public T get(int x, int y, int z) { return palette.get(data[index(x, y, z)]); }

	public T getAndSet(int x, int y, int z, T value) {
		int i = index(x, y, z);
		T old = palette.get(data[i]);
		int id = palette.indexOf(value);
		if (id < 0) {
			id = palette.size();
			palette.add(value);
		}
		data[i] = (short) id;
		return old;
	}

	public void set(int x, int y, int z, T value) { getAndSet(x, y, z, value); }

	/** Like the game: looks only at the palette, so it may say yes for values no longer present. */
	public boolean maybeHas(Predicate<T> predicate) {
		for (T t : palette) if (predicate.test(t)) return true;
		return false;
	}

	public void count(CountConsumer<T> consumer) {
		int[] counts = new int[palette.size()];
		for (short s : data) counts[s]++;
		for (int i = 0; i < counts.length; i++) if (counts[i] > 0) consumer.accept(palette.get(i), counts[i]);
	}

	/** stand-in only: the palette and the 4096 indexes, for saving. */
	public List<T> paletteStandIn() { return palette; }
	public short[] dataStandIn() { return data; }

	@FunctionalInterface
	public interface CountConsumer<T> {
		void accept(T value, int count);
	}
}
