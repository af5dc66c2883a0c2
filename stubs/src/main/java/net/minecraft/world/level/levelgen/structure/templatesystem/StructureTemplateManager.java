// Stand-in for Minecraft 1.21.1 (host): loads structure templates from data/<ns>/structure/<path>.nbt.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import com.mojang.logging.LogUtils;

import net.minecraft.core.HolderGetter;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class StructureTemplateManager {
	private final HolderGetter<Block> blockLookup;
	private final Map<ResourceLocation, Optional<StructureTemplate>> templates = new HashMap<>();

	public StructureTemplateManager(HolderGetter<Block> blockLookup) { this.blockLookup = blockLookup; }

	public Optional<StructureTemplate> get(ResourceLocation id) {
		return templates.computeIfAbsent(id, k -> {
			// Templates are read only from the class path, while the game also checks the world's
			// generated folder and loaded resources.
			try (InputStream in = getClass().getClassLoader().getResourceAsStream("data/" + id.getNamespace() + "/structure/" + id.getPath() + ".nbt")) {
				if (in == null) return Optional.empty();
				StructureTemplate t = new StructureTemplate();
				t.load(blockLookup, NbtIo.readCompressed(in, NbtAccounter.unlimitedHeap()));
				return Optional.of(t);
			} catch (Exception e) {
				LogUtils.getLogger().error("Couldn't load structure {}", id, e);
				return Optional.empty();
			}
		});
	}
}
