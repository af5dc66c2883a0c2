// Stand-in for Minecraft 1.21.1 (host): shape query made by an entity (or nobody).
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public class EntityCollisionContext implements CollisionContext {
	protected static final CollisionContext EMPTY = new EntityCollisionContext(null);
	private final Entity entity;

	protected EntityCollisionContext(Entity entity) { this.entity = entity; }

	public boolean isDescending() { return entity != null && entity.isShiftKeyDown(); }

	public Entity getEntity() { return entity; }
}
