// Stand-in for FancyModLoader: the list of loaded mods.
package net.neoforged.fml;

import java.util.LinkedHashMap;
import java.util.Map;
import net.neoforged.fml.loading.StandInLoader;

public class ModList {
	private static final ModList INSTANCE = new ModList();
	private final Map<String, ModContainer> mods = new LinkedHashMap<>();
	public static ModList get() {
		StandInLoader.discover();
		return INSTANCE;
	}
	public boolean isLoaded(String modId) { return mods.containsKey(modId); }
	public void addStandIn(ModContainer c) { mods.put(c.getModId(), c); } // stand-in only
	public Iterable<ModContainer> containersStandIn() { return mods.values(); } // stand-in only
}
