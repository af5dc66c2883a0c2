// Stand-in for Minecraft 1.21.1 (host): the block rendering entry point.
package net.minecraft.client.renderer.block;

public class BlockRenderDispatcher {
	private final ModelBlockRenderer modelRenderer = new ModelBlockRenderer();

	public ModelBlockRenderer getModelRenderer() {
		return modelRenderer;
	}
}
