// Stand-in for Minecraft 1.21.1 (host): the saved data of a level, cached and saved to data/<name>.dat.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
	private final Map<String, SavedData> cache = new HashMap<>();
	private final Path dataFolder;
	private final HolderLookup.Provider registries;

	public DimensionDataStorage(Path dataFolder, HolderLookup.Provider registries) { // stand-in only
		this.dataFolder = dataFolder;
		this.registries = registries;
	}

	@SuppressWarnings("unchecked")
	public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
		return (T) cache.computeIfAbsent(name, n -> {
			Path file = dataFolder.resolve(n + ".dat");
			try {
				return Files.exists(file) ? factory.deserializer().apply(NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap()).getCompound("data"), registries)
						: factory.constructor().get();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
	}

	public void save() throws IOException {
		for (var e : cache.entrySet()) {
			if (!e.getValue().isDirty()) continue;
			CompoundTag root = new CompoundTag();
			root.put("data", e.getValue().save(new CompoundTag(), registries));
			Files.createDirectories(dataFolder);
			NbtIo.writeCompressed(root, dataFolder.resolve(e.getKey() + ".dat"));
			e.getValue().setDirty(false);
		}
	}
}
