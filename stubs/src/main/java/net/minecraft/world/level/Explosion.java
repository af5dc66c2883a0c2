// Stand-in for Minecraft 1.21.1 (host): an explosion that lists a sphere of cells (air, and blocks by resistance), breaks what is not air in them and hurts entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ExplosionEvent;

public class Explosion {
	private final Level level;
	private final Entity source;
	private final Vec3 center;
	private final float radius;
	private final boolean destroyBlocks;
	private final List<BlockPos> toBlow = new ArrayList<>();

	Explosion(Level level, Entity source, Vec3 center, float radius, boolean destroyBlocks) { // stand-in only
		this.level = level;
		this.source = source;
		this.center = center;
		this.radius = radius;
		this.destroyBlocks = destroyBlocks;
	}

	public void explode() {
		int r = (int) Math.ceil(radius);
		for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(center).offset(-r, -r, -r), BlockPos.containing(center).offset(r, r, r))) {
			double d = center.distanceTo(Vec3.atCenterOf(pos));
			BlockState state = level.getBlockState(pos);
			// Cells are picked with one distance and resistance formula, without the game's rays,
			// randomness or shielding by nearer blocks.
			if (d <= radius && (state.isAir() || (state.getExplosionResistance(level, pos, this) + 0.3F) * 0.3F < radius - d * 0.75)) toBlow.add(pos.immutable());
		}
		float diameter = radius * 2.0F;
		List<Entity> hit = level.getEntitiesOfClass(Entity.class, new AABB(center, center).inflate(diameter + 1), e -> e != source);
		NeoForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, this, hit));
		for (Entity e : hit) {
			double impact = 1.0 - Math.sqrt(e.distanceToSqr(center)) / diameter;
			// Damage leaves out the game's exposure factor, and no knockback is given.
			if (impact > 0) e.hurt(level.damageSources().explosion(this), (float) ((int) ((impact * impact + impact) / 2.0 * 7.0 * diameter + 1.0)));
		}
	}

	public void finalizeExplosion(boolean spawnParticles) {
		if (destroyBlocks) for (BlockPos pos : toBlow) level.destroyBlock(pos, level.random.nextFloat() < 1.0F / radius, source);
	}

	public List<BlockPos> getToBlow() { return toBlow; }
	public Entity getDirectSourceEntity() { return source; }
	public LivingEntity getIndirectSourceEntity() { return source instanceof LivingEntity l ? l : null; }
}
