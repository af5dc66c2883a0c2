// Stand-in for Minecraft 1.21.1 (host): a numeric trait of living entities, kept within its range.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
	private final double defaultValue, min, max;

	Attribute(double defaultValue, double min, double max) {
		this.defaultValue = defaultValue;
		this.min = min;
		this.max = max;
	}

	public double getDefaultValue() { return defaultValue; }
	public double sanitizeValue(double value) { return Double.isNaN(value) ? min : Math.max(min, Math.min(max, value)); }
}
