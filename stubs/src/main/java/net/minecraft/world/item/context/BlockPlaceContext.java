// Stand-in for Minecraft 1.21.1 (host): where and how a block item places its block.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends UseOnContext {
	/** Whether the clicked block itself is replaced (e.g. grass), else the block goes next to the clicked face. */
	protected boolean replaceClicked = true;

	public BlockPlaceContext(UseOnContext context) {
		super(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.getHitResult());
		this.replaceClicked = getLevel().getBlockState(super.getClickedPos()).canBeReplaced(this);
	}

	@Override
	public BlockPos getClickedPos() { return replaceClicked ? super.getClickedPos() : super.getClickedPos().relative(getClickedFace()); }

	public boolean canPlace() { return replaceClicked || getLevel().getBlockState(getClickedPos()).canBeReplaced(this); }
}
