// Stand-in for Minecraft 1.21.1 (host): an explosion that breaks blocks and hurts entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ExplosionEvent;

public class Explosion {
	private final Level level;
	private final Entity source;
	private final double x, y, z;
	private final float radius;
	private final boolean fire;
	private final BlockInteraction blockInteraction;
	private final List<BlockPos> toBlow = new ArrayList<>();

	public Explosion(Level level, Entity source, double x, double y, double z, float radius, boolean fire, BlockInteraction blockInteraction) {
		this.level = level;
		this.source = source;
		this.x = x;
		this.y = y;
		this.z = z;
		this.radius = radius;
		this.fire = fire;
		this.blockInteraction = blockInteraction;
	}

	/** Collects the blocks to break (rays from the centre, weakened by resistance) and hurts entities in range. */
	public void explode() {
		java.util.Set<BlockPos> blocks = new java.util.LinkedHashSet<>();
		for (int i = 0; i < 16; i++) for (int j = 0; j < 16; j++) for (int k = 0; k < 16; k++) {
			if (i != 0 && i != 15 && j != 0 && j != 15 && k != 0 && k != 15) continue;
			double dx = i / 15.0F * 2.0F - 1.0F, dy = j / 15.0F * 2.0F - 1.0F, dz = k / 15.0F * 2.0F - 1.0F;
			double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
			dx /= len; dy /= len; dz /= len;
			float power = radius * (0.7F + level.random.nextFloat() * 0.6F);
			double px = x, py = y, pz = z;
			for (; power > 0.0F; power -= 0.22500001F) {
				BlockPos pos = BlockPos.containing(px, py, pz);
				if (!level.isInWorldBounds(pos)) break;
				BlockState state = level.getBlockState(pos);
				if (!state.isAir() || !state.getFluidState().isEmpty()) {
					float resistance = Math.max(state.getExplosionResistance(level, pos, this), state.getFluidState().isEmpty() ? 0 : 100);
					power -= (resistance + 0.3F) * 0.3F;
				}
				if (power > 0.0F && !state.isAir()) blocks.add(pos);
				px += dx * 0.3; py += dy * 0.3; pz += dz * 0.3;
			}
		}
		toBlow.addAll(blocks);
		float diameter = radius * 2.0F;
		AABB box = new AABB(Mth.floor(x - diameter - 1), Mth.floor(y - diameter - 1), Mth.floor(z - diameter - 1),
				Mth.floor(x + diameter + 1), Mth.floor(y + diameter + 1), Mth.floor(z + diameter + 1));
		List<Entity> hit = level.getEntities(source, box);
		NeoForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, this, hit));
		Vec3 centre = center();
		for (Entity e : hit) {
			if (e.ignoreExplosion(this)) continue;
			double dist = Math.sqrt(e.distanceToSqr(centre)) / diameter;
			if (dist > 1.0) continue;
			double ex = e.getX() - x, ey = e.getEyeY() - y, ez = e.getZ() - z;
			double len = Math.sqrt(ex * ex + ey * ey + ez * ez);
			if (len == 0.0) continue;
			double impact = 1.0 - dist;
			e.hurt(level.damageSources().explosion(this), (float) ((int) ((impact * impact + impact) / 2.0 * 7.0 * diameter + 1.0)));
			double knock = impact;
			e.setDeltaMovement(e.getDeltaMovement().add(ex / len * knock, ey / len * knock, ez / len * knock));
		}
	}

	/** Breaks the collected blocks (drops: all for DESTROY, 1 in radius for DESTROY_WITH_DECAY) and lights fires. */
	public void finalizeExplosion(boolean spawnParticles) {
		if (interactsWithBlocks()) {
			for (BlockPos pos : toBlow) {
				BlockState state = level.getBlockState(pos);
				if (state.isAir()) continue;
				boolean drop = blockInteraction == BlockInteraction.DESTROY || level.random.nextFloat() < 1.0F / radius;
				level.destroyBlock(pos, drop, source);
			}
		}
		if (fire) {
			for (BlockPos pos : toBlow) {
				if (level.random.nextInt(3) == 0 && level.getBlockState(pos).isAir()
						&& level.getBlockState(pos.below()).isSolidRender(level, pos.below()))
					level.setBlockAndUpdate(pos, BaseFireBlock.getState(level, pos));
			}
		}
	}

	public boolean interactsWithBlocks() {
		return blockInteraction == BlockInteraction.DESTROY || blockInteraction == BlockInteraction.DESTROY_WITH_DECAY;
	}

	public List<BlockPos> getToBlow() { return toBlow; }
	public Entity getDirectSourceEntity() { return source; }

	public LivingEntity getIndirectSourceEntity() {
		return source instanceof LivingEntity l ? l : null;
	}

	public Vec3 center() { return new Vec3(x, y, z); }

	public enum BlockInteraction { KEEP, DESTROY, DESTROY_WITH_DECAY, TRIGGER_BLOCK }
}
