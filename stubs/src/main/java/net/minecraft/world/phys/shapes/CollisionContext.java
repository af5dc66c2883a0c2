// Stand-in for Minecraft 1.21.1 (host): who is asking for a block's shape (nobody is told apart here).
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
	CollisionContext EMPTY = new CollisionContext() {};
	static CollisionContext empty() { return EMPTY; }
}
