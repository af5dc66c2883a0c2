// Stand-in for FancyModLoader: a config specification that can be loaded from a file.
package net.neoforged.fml.config;

public interface IConfigSpec {
	// stand-in only: loads the values from the file, writing the defaults of absent keys back
	void loadStandIn(java.nio.file.Path file);
}
