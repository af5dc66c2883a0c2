// Stand-in for History Stages (another mod): the world's unlocked research stages.
package net.bananemdnsa.historystages.data.saveddata;

import java.util.Set;
import java.util.TreeSet;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class StageData extends SavedData {
	private final Set<String> stages = new TreeSet<>();

	/** The stages are kept once for the whole server, on the overworld. */
	public static StageData get(ServerLevel level) {
		return level.getServer().overworld().getDataStorage()
				.computeIfAbsent(new SavedData.Factory<>(StageData::new, StageData::load), "historystages");
	}

	public boolean hasStage(String stage) { return stages.contains(stage); }

	public void addStage(String stage) { if (stages.add(stage)) setDirty(); }

	public void removeStage(String stage) { if (stages.remove(stage)) setDirty(); }

	static StageData load(CompoundTag tag, HolderLookup.Provider reg) {
		StageData d = new StageData();
		ListTag list = tag.getList("stages", Tag.TAG_STRING);
		for (int i = 0; i < list.size(); i++) d.stages.add(list.getString(i));
		return d;
	}

	@Override
	public CompoundTag save(CompoundTag tag, HolderLookup.Provider reg) {
		ListTag list = new ListTag();
		stages.forEach(s -> list.add(StringTag.valueOf(s)));
		tag.put("stages", list);
		return tag;
	}
}
