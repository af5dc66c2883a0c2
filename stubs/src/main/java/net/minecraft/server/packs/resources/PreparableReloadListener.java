// Stand-in for Minecraft 1.21.1 (host): loads from data packs.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
	void reloadStandIn(ResourceManager resourceManager); // stand-in only: synchronous
}
