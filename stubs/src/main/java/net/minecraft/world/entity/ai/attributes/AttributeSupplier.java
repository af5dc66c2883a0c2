// Stand-in for Minecraft 1.21.1 (host): the default attributes of an entity type.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Holder;

/**
 * Lacks the game's value getters; the package reads values directly.
 */
public class AttributeSupplier {
	final Map<Holder<Attribute>, Double> values;

	AttributeSupplier(Map<Holder<Attribute>, Double> values) { this.values = values; }
	public static Builder builder() { return new Builder(); }

	public static class Builder {
		private final Map<Holder<Attribute>, Double> values = new HashMap<>();

		public Builder add(Holder<Attribute> attribute) { return add(attribute, attribute.value().getDefaultValue()); }

		public Builder add(Holder<Attribute> attribute, double value) {
			values.put(attribute, value);
			return this;
		}

		public AttributeSupplier build() { return new AttributeSupplier(Map.copyOf(values)); }
	}
}
