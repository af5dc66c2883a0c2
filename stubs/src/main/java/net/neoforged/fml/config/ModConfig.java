// Stand-in for FancyModLoader: a mod config file (here only its type).
package net.neoforged.fml.config;

public class ModConfig {
	public enum Type {
		COMMON, CLIENT, SERVER, STARTUP
	}
}
