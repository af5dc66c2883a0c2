// Stand-in for Minecraft 1.21.1 (host): a still liquid block (no flowing).
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class LiquidBlock extends Block {
	protected final FlowingFluid fluid;

	public LiquidBlock(FlowingFluid fluid, BlockBehaviour.Properties properties) {
		super(properties);
		this.fluid = fluid;
	}

	public FlowingFluid getFluid() { return fluid; }

	@Override protected MapCodec<LiquidBlock> codec() { return null; }
	@Override protected RenderShape getRenderShape(BlockState state) { return RenderShape.INVISIBLE; }
	@Override protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return Shapes.empty();
	}
}
