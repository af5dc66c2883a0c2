// Stand-in for Minecraft 1.21.1 (host): where and how a block item places its block.
package net.minecraft.world.item.context;

import java.util.Arrays;
import java.util.Comparator;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class BlockPlaceContext extends UseOnContext {
	private final BlockPos relativePos;
	protected boolean replaceClicked = true;

	public BlockPlaceContext(Player player, InteractionHand hand, ItemStack itemStack, BlockHitResult hitResult) {
		this(player.level(), player, hand, itemStack, hitResult);
	}

	public BlockPlaceContext(UseOnContext context) {
		this(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.getHitResult());
	}

	protected BlockPlaceContext(Level level, Player player, InteractionHand hand, ItemStack itemStack, BlockHitResult hitResult) {
		super(level, player, hand, itemStack, hitResult);
		this.relativePos = hitResult.getBlockPos().relative(hitResult.getDirection());
		this.replaceClicked = level.getBlockState(hitResult.getBlockPos()).canBeReplaced(this);
	}

	@Override
	public BlockPos getClickedPos() {
		return replaceClicked ? super.getClickedPos() : relativePos;
	}

	public boolean canPlace() {
		return replaceClicked || getLevel().getBlockState(getClickedPos()).canBeReplaced(this);
	}

	public boolean replacingClickedOnBlock() {
		return replaceClicked;
	}

	public Direction getNearestLookingDirection() {
		return getNearestLookingDirections()[0];
	}

	/** All six directions, nearest to the player's view first (without a player: into the clicked face first). */
	public Direction[] getNearestLookingDirections() {
		Player p = getPlayer();
		double[] w;
		if (p == null) {
			Direction f = getClickedFace();
			w = new double[] {-f.getStepX(), -f.getStepY(), -f.getStepZ()};
		} else {
			double pitch = Math.toRadians(p.getXRot()), yaw = Math.toRadians(-p.getYRot());
			w = new double[] {Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch)};
		}
		Direction[] out = Direction.values().clone();
		Arrays.sort(out, Comparator.comparingDouble(d -> -(d.getStepX() * w[0] + d.getStepY() * w[1] + d.getStepZ() * w[2])));
		return out;
	}
}
