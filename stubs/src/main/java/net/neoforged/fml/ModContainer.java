// Stand-in for FancyModLoader: a loaded mod, with its bus and configs.
package net.neoforged.fml;

import java.util.LinkedHashMap;
import java.util.Map;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;

public class ModContainer {
	private final String modId;
	private final IEventBus eventBus;
	private final Map<String, IConfigSpec> serverConfigs = new LinkedHashMap<>();

	public ModContainer(String modId, IEventBus eventBus) { this.modId = modId; this.eventBus = eventBus; } // stand-in only
	public String getModId() { return modId; }
	public IEventBus getEventBus() { return eventBus; }
	public void registerConfig(ModConfig.Type type, IConfigSpec configSpec) { if (type == ModConfig.Type.SERVER) serverConfigs.put(modId + "-server.toml", configSpec); }
	public Map<String, IConfigSpec> serverConfigsStandIn() { return serverConfigs; } // stand-in only: by file name
}
