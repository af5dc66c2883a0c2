// Stand-in for Minecraft 1.21.1 (host): a status effect.
package net.minecraft.world.effect;

public class MobEffect {
	private final MobEffectCategory category;
	private final int color;
	private String descriptionId;

	protected MobEffect(MobEffectCategory category, int color) {
		this.category = category;
		this.color = color;
	}

	public MobEffectCategory getCategory() { return category; }
	public String getDescriptionId() { return descriptionId; }

	MobEffect named(String id) {
		descriptionId = "effect.minecraft." + id;
		return this;
	}
}
