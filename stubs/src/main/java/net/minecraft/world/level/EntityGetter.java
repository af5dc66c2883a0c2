// Stand-in for Minecraft 1.21.1 (host): entity queries of a level.
package net.minecraft.world.level;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;

public interface EntityGetter {
	List<Entity> getEntities(Entity except, AABB area, Predicate<? super Entity> predicate);

	<T extends Entity> List<T> getEntities(EntityTypeTest<Entity, T> test, AABB area, Predicate<? super T> predicate);

	List<? extends Player> players();

	default <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB area, Predicate<? super T> predicate) {
		return getEntities(EntityTypeTest.forClass(clazz), area, predicate);
	}

	default <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB area) {
		return getEntitiesOfClass(clazz, area, e -> !e.isSpectator());
	}

	default List<Entity> getEntities(Entity except, AABB area) { return getEntities(except, area, e -> !e.isSpectator()); }

	default Player getNearestPlayer(double x, double y, double z, double distance, Predicate<Entity> predicate) {
		double best = -1.0;
		Player nearest = null;
		for (Player p : players()) {
			if (predicate != null && !predicate.test(p)) continue;
			double d = p.distanceToSqr(x, y, z);
			if ((distance < 0.0 || d < distance * distance) && (best == -1.0 || d < best)) {
				best = d;
				nearest = p;
			}
		}
		return nearest;
	}

	default Player getNearestPlayer(double x, double y, double z, double distance, boolean creativePlayers) {
		// as in the game: true leaves out creative players, false only spectators
		Predicate<Entity> p = creativePlayers ? e -> e.isAlive() && !e.isSpectator() && !(e instanceof Player pl && pl.isCreative())
				: e -> e.isAlive() && !e.isSpectator();
		return getNearestPlayer(x, y, z, distance, p);
	}

}
