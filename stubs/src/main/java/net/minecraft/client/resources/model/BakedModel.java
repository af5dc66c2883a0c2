// Stand-in for Minecraft 1.21.1 (host): a baked model.
package net.minecraft.client.resources.model;

public interface BakedModel {
}
