// Stand-in for Minecraft 1.21.1 (host): the registered block entity renderer providers.
package net.minecraft.client.renderer.blockentity;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.RecordingBufferSource;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BlockEntityRenderers {
	private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> PROVIDERS = new HashMap<>();
	private static final Map<BlockEntityType<?>, BlockEntityRenderer<?>> RENDERERS = new HashMap<>();

	public static <T extends BlockEntity> void register(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) {
		PROVIDERS.put(type, provider);
		RENDERERS.remove(type);
	}

	/** Stand-in only: the renderer for this block entity's type (made once), or null. */
	@SuppressWarnings("unchecked")
	public static <T extends BlockEntity> BlockEntityRenderer<T> rendererStandIn(T be) {
		BlockEntityRendererProvider<?> p = PROVIDERS.get(be.getType());
		if (p == null) return null;
		return (BlockEntityRenderer<T>) RENDERERS.computeIfAbsent(be.getType(),
				t -> p.create(new BlockEntityRendererProvider.Context()));
	}

	/** Stand-in only: renders the block entity at full light into a fresh recording buffer, origin at its block corner. */
	public static <T extends BlockEntity> RecordingBufferSource renderStandIn(T be, float partialTick) {
		RecordingBufferSource buf = new RecordingBufferSource();
		BlockEntityRenderer<T> r = rendererStandIn(be);
		if (r != null) r.render(be, partialTick, new PoseStack(), buf, 0xF000F0, 0xA0000);
		return buf;
	}
}
