// Stand-in for Minecraft 1.21.1 (host): walks a mob toward a wanted position, jumping onto ledges.
package net.minecraft.world.entity.ai.control;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.shapes.VoxelShape;

public class MoveControl {
	protected final Mob mob;
	protected double wantedX, wantedY, wantedZ, speedModifier;
	private boolean moving;

	public MoveControl(Mob mob) { this.mob = mob; }

	public void setWantedPosition(double x, double y, double z, double speed) {
		wantedX = x;
		wantedY = y;
		wantedZ = z;
		speedModifier = speed;
		moving = true;
	}

	public void stopStandIn() { moving = false; } // stand-in only: used by PathNavigation.stop

	public void tick() {
		double dx = wantedX - mob.getX(), dz = wantedZ - mob.getZ(), dy = wantedY - mob.getY();
		boolean was = moving;
		moving = false;
		if (!was || dx * dx + dy * dy + dz * dz < 2.5e-7) {
			mob.setZza(0F);
			return;
		}
		float turn = (((float) Math.toDegrees(Math.atan2(dz, dx)) - 90F - mob.getYRot()) % 360F + 540F) % 360F - 180F;
		mob.setYRot(mob.getYRot() + Math.max(-90F, Math.min(90F, turn)));
		mob.setSpeed((float) (speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED)));
		// The game instead jumps when a collision shape in the mob's own block rises above its
		// feet, leaving out doors and fences. The on-ground, collision and look-ahead ledge checks
		// are this stub's own.
		if (mob.onGround() && (mob.horizontalCollision && climbable(dx, dz) || dy > mob.maxUpStep() && dx * dx + dz * dz < Math.max(1.0F, mob.getBbWidth())))
			mob.getJumpControl().jump();
	}

	/** The block ahead rises at most a jump's height above the feet, with room for the mob above it. */
	private boolean climbable(double dx, double dz) {
		double len = Math.sqrt(dx * dx + dz * dz), reach = mob.getBbWidth() / 2 + 0.3;
		BlockPos front = BlockPos.containing(mob.getX() + dx / len * reach, mob.getY(), mob.getZ() + dz / len * reach);
		Level level = mob.level();
		VoxelShape shape = level.getBlockState(front).getCollisionShape(level, front);
		if (len < 1e-4 || shape.isEmpty() || front.getY() + shape.max(Direction.Axis.Y) > mob.getY() + 1.2) return false;
		for (int i = 1; i <= Math.ceil(mob.getBbHeight()); i++)
			if (!level.getBlockState(front.above(i)).getCollisionShape(level, front.above(i)).isEmpty()) return false;
		return true;
	}
}
