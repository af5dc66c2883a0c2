// Stand-in for FancyModLoader: a loaded mod, with its bus and configs.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;

public class ModContainer {
	private final String modId;
	private final IEventBus eventBus;
	final List<ModConfig> configs = new ArrayList<>(); // stand-in only

	public ModContainer(String modId, IEventBus eventBus) { // stand-in only
		this.modId = modId;
		this.eventBus = eventBus;
	}

	public String getModId() { return modId; }

	public IEventBus getEventBus() { return eventBus; }

	public void registerConfig(ModConfig.Type type, IConfigSpec configSpec) {
		registerConfig(type, configSpec, modId + "-" + type.extension() + ".toml");
	}

	public void registerConfig(ModConfig.Type type, IConfigSpec configSpec, String fileName) {
		configs.add(new ModConfig(type, configSpec, this, fileName));
	}

	public List<ModConfig> configsStandIn() { return configs; } // stand-in only
}
