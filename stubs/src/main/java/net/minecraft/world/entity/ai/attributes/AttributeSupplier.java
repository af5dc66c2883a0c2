// Stand-in for Minecraft 1.21.1 (host): the default attributes of an entity type.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;

public class AttributeSupplier {
	private final Map<Holder<Attribute>, AttributeInstance> instances;

	AttributeSupplier(Map<Holder<Attribute>, AttributeInstance> instances) { this.instances = Map.copyOf(instances); }

	public double getValue(Holder<Attribute> attribute) { return getAttributeInstance(attribute).getValue(); }
	public double getBaseValue(Holder<Attribute> attribute) { return getAttributeInstance(attribute).getBaseValue(); }
	public boolean hasAttribute(Holder<Attribute> attribute) { return instances.containsKey(attribute); }

	private AttributeInstance getAttributeInstance(Holder<Attribute> attribute) {
		AttributeInstance i = instances.get(attribute);
		if (i == null) throw new IllegalArgumentException("Can't find attribute " + attribute.value().getDescriptionId());
		return i;
	}

	public AttributeInstance createInstance(java.util.function.Consumer<AttributeInstance> onDirty, Holder<Attribute> attribute) {
		AttributeInstance base = instances.get(attribute);
		if (base == null) return null;
		AttributeInstance i = new AttributeInstance(attribute, onDirty);
		i.replaceFrom(base);
		return i;
	}

	public static Builder builder() { return new Builder(); }

	public static class Builder {
		private final Map<Holder<Attribute>, AttributeInstance> builder = new LinkedHashMap<>();

		public Builder add(Holder<Attribute> attribute) { return add(attribute, attribute.value().getDefaultValue()); }

		public Builder add(Holder<Attribute> attribute, double value) {
			AttributeInstance i = new AttributeInstance(attribute, x -> {});
			i.setBaseValue(value);
			builder.put(attribute, i);
			return this;
		}

		public AttributeSupplier build() { return new AttributeSupplier(builder); }
	}
}
