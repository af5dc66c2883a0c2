// Stand-in for Minecraft 1.21.1 (host): loads structure templates from data/<ns>/structure/<path>.nbt.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import com.mojang.logging.LogUtils;

import net.minecraft.core.HolderGetter;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class StructureTemplateManager {
	private final HolderGetter<Block> blockLookup;
	private final Map<ResourceLocation, Optional<StructureTemplate>> templates = new ConcurrentHashMap<>();

	public StructureTemplateManager(HolderGetter<Block> blockLookup) { // stand-in only: reads the classpath
		this.blockLookup = blockLookup;
	}

	public StructureTemplate getOrCreate(ResourceLocation id) {
		return get(id).orElseGet(() -> {
			StructureTemplate t = new StructureTemplate();
			templates.put(id, Optional.of(t));
			return t;
		});
	}

	public Optional<StructureTemplate> get(ResourceLocation id) {
		return templates.computeIfAbsent(id, this::load);
	}

	private Optional<StructureTemplate> load(ResourceLocation id) {
		String path = "data/" + id.getNamespace() + "/structure/" + id.getPath() + ".nbt";
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		if (cl == null) cl = StructureTemplateManager.class.getClassLoader();
		try (InputStream in = cl.getResourceAsStream(path)) {
			if (in == null) return Optional.empty();
			StructureTemplate t = new StructureTemplate();
			t.load(blockLookup, NbtIo.readCompressed(in, NbtAccounter.unlimitedHeap()));
			return Optional.of(t);
		} catch (IOException | RuntimeException e) {
			LogUtils.getLogger().error("Couldn't load structure {}", id, e);
			return Optional.empty();
		}
	}
}
