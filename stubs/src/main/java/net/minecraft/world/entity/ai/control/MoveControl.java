// Stand-in for Minecraft 1.21.1 (host): walks a mob toward a wanted position, jumping onto ledges.
package net.minecraft.world.entity.ai.control;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.shapes.VoxelShape;

public class MoveControl implements Control {
	protected final Mob mob;
	protected double wantedX, wantedY, wantedZ, speedModifier;
	protected Operation operation = Operation.WAIT;

	public MoveControl(Mob mob) { this.mob = mob; }

	public void setWantedPosition(double x, double y, double z, double speed) {
		wantedX = x;
		wantedY = y;
		wantedZ = z;
		speedModifier = speed;
		if (operation != Operation.JUMPING) operation = Operation.MOVE_TO;
	}

	public void stopStandIn() { operation = Operation.WAIT; } // stand-in only: used by PathNavigation.stop

	public void tick() {
		if (operation == Operation.MOVE_TO) {
			operation = Operation.WAIT;
			double dx = wantedX - mob.getX(), dz = wantedZ - mob.getZ(), dy = wantedY - mob.getY();
			if (dx * dx + dy * dy + dz * dz < 2.5e-7) {
				mob.setZza(0F);
				return;
			}
			float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90F;
			mob.setYRot(rotlerp(mob.getYRot(), yaw, 90F));
			mob.setSpeed((float) (speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED)));
			// A ledge higher than a step in the way (a one-block rise with room above it): jump.
			if (mob.onGround() && (mob.horizontalCollision && climbable(dx, dz) || dy > mob.maxUpStep() && dx * dx + dz * dz < Math.max(1.0F, mob.getBbWidth()))) {
				mob.getJumpControl().jump();
				operation = Operation.JUMPING;
			}
		} else if (operation == Operation.JUMPING) {
			mob.setSpeed((float) (speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED)));
			if (mob.onGround()) operation = Operation.WAIT;
		} else {
			mob.setZza(0F);
		}
	}

	/** The block ahead rises at most a jump's height above the feet, with room for the mob above it. */
	private boolean climbable(double dx, double dz) {
		double len = Math.sqrt(dx * dx + dz * dz);
		if (len < 1e-4) return false;
		double reach = mob.getBbWidth() / 2 + 0.3;
		BlockPos front = BlockPos.containing(mob.getX() + dx / len * reach, mob.getY(), mob.getZ() + dz / len * reach);
		Level level = mob.level();
		VoxelShape shape = level.getBlockState(front).getCollisionShape(level, front);
		if (shape.isEmpty() || front.getY() + shape.max(Direction.Axis.Y) > mob.getY() + 1.2) return false;
		for (int i = 1; i <= Math.ceil(mob.getBbHeight()); i++)
			if (!level.getBlockState(front.above(i)).getCollisionShape(level, front.above(i)).isEmpty()) return false;
		return true;
	}

	protected float rotlerp(float from, float to, float max) {
		float d = ((to - from) % 360F + 540F) % 360F - 180F;
		d = Math.max(-max, Math.min(max, d));
		float r = from + d;
		return ((r % 360F) + 540F) % 360F - 180F;
	}

	protected enum Operation { WAIT, MOVE_TO, STRAFE, JUMPING }
}
