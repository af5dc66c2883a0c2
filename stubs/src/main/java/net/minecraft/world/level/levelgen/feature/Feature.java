// Stand-in for Minecraft 1.21.1 (host): a world-gen feature.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public abstract class Feature<FC extends FeatureConfiguration> {
	public Feature(Codec<FC> codec) {}

	public abstract boolean place(FeaturePlaceContext<FC> context);

	public boolean place(FC config, WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
		// The generator is dropped, and unlike the game no ensureCanWrite check on the origin runs
		// first.
		return place(new FeaturePlaceContext<>(level, random, origin, config));
	}
}
