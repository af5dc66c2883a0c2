// Stand-in for Minecraft 1.21.1 (host): a typed entity filter.
package net.minecraft.world.level.entity;

public interface EntityTypeTest<B, T extends B> {
	T tryCast(B entity);
	Class<? extends B> getBaseClass();
}
