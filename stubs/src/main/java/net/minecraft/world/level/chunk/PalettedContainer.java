// Stand-in for Minecraft 1.21.1 (host): 16x16x16 values stored as palette indexes.
package net.minecraft.world.level.chunk;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class PalettedContainer<T> {
	final List<T> palette = new ArrayList<>();
	final short[] data = new short[4096]; // index (y << 8) | (z << 4) | x

	PalettedContainer(T fill) { palette.add(fill); }

	public T get(int x, int y, int z) { return palette.get(data[(y << 8) | (z << 4) | x]); }

	public T getAndSet(int x, int y, int z, T value) {
		int i = (y << 8) | (z << 4) | x, id = palette.indexOf(value);
		T old = palette.get(data[i]);
		if (id < 0) {
			id = palette.size();
			palette.add(value);
		}
		data[i] = (short) id;
		return old;
	}

	/** Like the game: looks only at the palette, so it may say yes for values no longer present. */
	public boolean maybeHas(Predicate<T> predicate) { return palette.stream().anyMatch(predicate); }

	public void count(CountConsumer<T> consumer) {
		int[] counts = new int[palette.size()];
		for (short s : data) counts[s]++;
		for (int i = 0; i < counts.length; i++) if (counts[i] > 0) consumer.accept(palette.get(i), counts[i]);
	}

	public interface CountConsumer<T> {
		void accept(T value, int count);
	}
}
