// Stand-in for NeoForge 21.1: extra hooks of block entity renderers.
package net.neoforged.neoforge.client.extensions;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;

public interface IBlockEntityRendererExtension<T extends BlockEntity> {
	/** The box culled against the view; by default the block itself. */
	default AABB getRenderBoundingBox(T blockEntity) {
		return new AABB(blockEntity.getBlockPos());
	}
}
