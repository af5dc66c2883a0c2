// Stand-in for Minecraft 1.21.1 (host): the attributes of one living entity.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Holder;

public class AttributeMap {
	private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();

	public AttributeMap(AttributeSupplier supplier) { supplier.values.forEach((a, v) -> attributes.put(a, new AttributeInstance(a, v))); }
	public AttributeInstance getInstance(Holder<Attribute> attribute) { return attributes.get(attribute); }
	/**
	 * A missing attribute throws NullPointerException here, where the game throws
	 * IllegalArgumentException.
	 */
	public double getValue(Holder<Attribute> attribute) { return attributes.get(attribute).getValue(); }
}
