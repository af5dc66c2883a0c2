// Stand-in for Minecraft 1.21.1 (host): the attributes of one living entity.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;

public class AttributeMap {
	private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
	private final AttributeSupplier supplier;

	public AttributeMap(AttributeSupplier supplier) { this.supplier = supplier; }

	public AttributeInstance getInstance(Holder<Attribute> attribute) {
		return attributes.computeIfAbsent(attribute, a -> supplier.createInstance(i -> {}, a));
	}

	public boolean hasAttribute(Holder<Attribute> attribute) { return attributes.get(attribute) != null || supplier.hasAttribute(attribute); }

	public boolean hasModifier(Holder<Attribute> attribute, ResourceLocation id) {
		AttributeInstance i = attributes.get(attribute);
		return i != null ? i.getModifier(id) != null : false;
	}

	public double getValue(Holder<Attribute> attribute) {
		AttributeInstance i = attributes.get(attribute);
		return i != null ? i.getValue() : supplier.getValue(attribute);
	}

	public double getBaseValue(Holder<Attribute> attribute) {
		AttributeInstance i = attributes.get(attribute);
		return i != null ? i.getBaseValue() : supplier.getBaseValue(attribute);
	}

	public ListTag save() {
		ListTag list = new ListTag();
		for (AttributeInstance i : attributes.values()) list.add(i.save());
		return list;
	}

	public void load(ListTag list) {
		for (int n = 0; n < list.size(); n++) {
			CompoundTag tag = list.getCompound(n);
			for (Holder<Attribute> a : java.util.List.of(Attributes.MAX_HEALTH, Attributes.ATTACK_DAMAGE, Attributes.MOVEMENT_SPEED,
					Attributes.FOLLOW_RANGE, Attributes.SCALE, Attributes.KNOCKBACK_RESISTANCE, Attributes.ARMOR))
				if (a.value().getDescriptionId().equals(tag.getString("id")) && getInstance(a) != null) getInstance(a).load(tag);
		}
	}
}
