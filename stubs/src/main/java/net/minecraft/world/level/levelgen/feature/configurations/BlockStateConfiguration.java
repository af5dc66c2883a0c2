// Stand-in for Minecraft 1.21.1 (host): a feature configuration holding one block state.
package net.minecraft.world.level.levelgen.feature.configurations;

import com.mojang.serialization.Codec;

import net.minecraft.world.level.block.state.BlockState;

public class BlockStateConfiguration implements FeatureConfiguration {
	public static final Codec<BlockStateConfiguration> CODEC = BlockState.CODEC.fieldOf("state")
			.xmap(BlockStateConfiguration::new, c -> c.state).codec();
	public final BlockState state;

	public BlockStateConfiguration(BlockState state) { this.state = state; }
}
