// Stand-in for Minecraft 1.21.1 (host): something that (re)loads from the data packs.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
	// stand-in only: loads synchronously from the given resources (the game splits this into prepare and apply phases)
	void reloadStandIn(ResourceManager resourceManager);
}
