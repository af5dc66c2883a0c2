// Stand-in for Minecraft 1.21.1 (host): the vanilla tool materials the mod's mobs carry.
package net.minecraft.world.item;

public enum Tiers implements Tier {
	STONE(131, 4.0F),
	IRON(250, 6.0F);

	private final int uses;
	private final float speed;

	Tiers(int uses, float speed) {
		this.uses = uses;
		this.speed = speed;
	}

	@Override
	public int getUses() {
		return uses;
	}

	@Override
	public float getSpeed() {
		return speed;
	}
}
