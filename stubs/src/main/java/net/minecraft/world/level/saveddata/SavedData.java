// Stand-in for Minecraft 1.21.1 (host): data saved with the world under data/<name>.dat.
package net.minecraft.world.level.saveddata;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import com.mojang.logging.LogUtils;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

public abstract class SavedData {
	private boolean dirty;

	public abstract CompoundTag save(CompoundTag tag, HolderLookup.Provider registries);

	public void setDirty() { setDirty(true); }

	public void setDirty(boolean dirty) { this.dirty = dirty; }

	public boolean isDirty() { return dirty; }

	/** Writes {"data": ..., "DataVersion": ...} gzipped when dirty. */
	public void save(File file, HolderLookup.Provider registries) {
		if (!isDirty()) return;
		CompoundTag root = new CompoundTag();
		root.put("data", save(new CompoundTag(), registries));
		root.putInt("DataVersion", 3955);
		try {
			Files.createDirectories(file.toPath().getParent());
			NbtIo.writeCompressed(root, file.toPath());
		} catch (IOException e) {
			LogUtils.getLogger().error("Could not save data {}", this, e);
		}
		setDirty(false);
	}

	public record Factory<T extends SavedData>(Supplier<T> constructor, BiFunction<CompoundTag, HolderLookup.Provider, T> deserializer) {
	}
}
