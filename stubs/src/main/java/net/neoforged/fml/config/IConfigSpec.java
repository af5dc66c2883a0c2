// Stand-in for FancyModLoader: a config specification.
package net.neoforged.fml.config;

public interface IConfigSpec {
	void loadStandIn(java.nio.file.Path file); // stand-in only
}
