// Stand-in for Minecraft 1.21.1 (host): one attribute of an entity with its base value and modifiers.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation;

public class AttributeInstance {
	private final Holder<Attribute> attribute;
	private final Map<ResourceLocation, AttributeModifier> modifiers = new LinkedHashMap<>();
	private double baseValue;

	AttributeInstance(Holder<Attribute> attribute, double baseValue) {
		this.attribute = attribute;
		this.baseValue = baseValue;
	}

	public double getBaseValue() { return baseValue; }
	public void setBaseValue(double value) { baseValue = value; }
	public boolean removeModifier(ResourceLocation id) { return modifiers.remove(id) != null; }

	public void addPermanentModifier(AttributeModifier m) {
		if (modifiers.putIfAbsent(m.id(), m) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
	}

	/** Base plus ADD_VALUE, then ADD_MULTIPLIED_BASE on that, then each ADD_MULTIPLIED_TOTAL, kept in range. */
	public double getValue() {
		double base = baseValue;
		for (AttributeModifier m : modifiers.values()) if (m.operation() == Operation.ADD_VALUE) base += m.amount();
		double v = base;
		// Multipliers are applied in insertion order, unlike the game, which adds every
		// ADD_MULTIPLIED_BASE before any ADD_MULTIPLIED_TOTAL. With base 10, TOTAL 0.5 added
		// before BASE 1 gives 25 here and 30 in the game.
		for (AttributeModifier m : modifiers.values())
			if (m.operation() == Operation.ADD_MULTIPLIED_BASE) v += base * m.amount();
			else if (m.operation() == Operation.ADD_MULTIPLIED_TOTAL) v *= 1.0 + m.amount();
		return attribute.value().sanitizeValue(v);
	}
}
