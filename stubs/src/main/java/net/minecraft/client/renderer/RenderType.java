// Stand-in for Minecraft 1.21.1 (host): the render types renderers ask buffers for.
package net.minecraft.client.renderer;

public abstract class RenderType {
	private static final RenderType SOLID = new RenderType("solid") {};
	private static final RenderType CUTOUT = new RenderType("cutout") {};
	private final String name;

	RenderType(String name) {
		this.name = name;
	}

	public static RenderType solid() {
		return SOLID;
	}

	public static RenderType cutout() {
		return CUTOUT;
	}

	@Override
	public String toString() {
		return name;
	}
}
