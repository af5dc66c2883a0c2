// Stand-in for Minecraft 1.21.1 (host): the saved data of a level, cached and saved to data/<name>.dat.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import com.mojang.logging.LogUtils;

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

	public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
		T data = get(factory, name);
		if (data != null) return data;
		T created = factory.constructor().get();
		set(name, created);
		return created;
	}

	@SuppressWarnings("unchecked")
	public <T extends SavedData> T get(SavedData.Factory<T> factory, String name) {
		SavedData data = cache.get(name);
		if (data == null && !cache.containsKey(name)) {
			data = read(factory, name);
			cache.put(name, data);
		}
		return (T) data;
	}

	private <T extends SavedData> T read(SavedData.Factory<T> factory, String name) {
		Path file = dataFolder.resolve(name + ".dat");
		if (!Files.exists(file)) return null;
		try {
			CompoundTag root = NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap());
			return factory.deserializer().apply(root.getCompound("data"), registries);
		} catch (IOException e) {
			LogUtils.getLogger().error("Error loading saved data: {}", name, e);
			return null;
		}
	}

	public void set(String name, SavedData data) { cache.put(name, data); }

	public void save() {
		cache.forEach((name, data) -> { if (data != null) data.save(dataFolder.resolve(name + ".dat").toFile(), registries); });
	}
}
