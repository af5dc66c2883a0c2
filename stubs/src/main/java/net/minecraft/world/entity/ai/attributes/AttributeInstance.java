// Stand-in for Minecraft 1.21.1 (host): one attribute of an entity with its base value and modifiers.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;

public class AttributeInstance {
	private final Holder<Attribute> attribute;
	private final Map<ResourceLocation, AttributeModifier> modifiers = new LinkedHashMap<>();
	private final Map<ResourceLocation, AttributeModifier> permanent = new LinkedHashMap<>();
	private final Consumer<AttributeInstance> onDirty;
	private double baseValue;
	private double cached;
	private boolean dirty = true;

	public AttributeInstance(Holder<Attribute> attribute, Consumer<AttributeInstance> onDirty) {
		this.attribute = attribute;
		this.onDirty = onDirty;
		this.baseValue = attribute.value().getDefaultValue();
	}

	public Holder<Attribute> getAttribute() { return attribute; }
	public double getBaseValue() { return baseValue; }

	public void setBaseValue(double value) {
		if (value == baseValue) return;
		baseValue = value;
		setDirty();
	}

	public Set<AttributeModifier> getModifiers() { return Set.copyOf(modifiers.values()); }
	public AttributeModifier getModifier(ResourceLocation id) { return modifiers.get(id); }
	public boolean hasModifier(ResourceLocation id) { return modifiers.containsKey(id); }

	private void add(AttributeModifier m) {
		if (modifiers.putIfAbsent(m.id(), m) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
		setDirty();
	}

	public void addTransientModifier(AttributeModifier m) { add(m); }

	public void addPermanentModifier(AttributeModifier m) {
		add(m);
		permanent.put(m.id(), m);
	}

	public void removeModifier(AttributeModifier m) { removeModifier(m.id()); }

	public boolean removeModifier(ResourceLocation id) {
		AttributeModifier m = modifiers.remove(id);
		if (m == null) return false;
		permanent.remove(id);
		setDirty();
		return true;
	}

	protected void setDirty() {
		dirty = true;
		onDirty.accept(this);
	}

	public double getValue() {
		if (dirty) {
			cached = calculateValue();
			dirty = false;
		}
		return cached;
	}

	private double calculateValue() {
		double base = baseValue;
		Collection<AttributeModifier> all = modifiers.values();
		for (AttributeModifier m : all) if (m.operation() == AttributeModifier.Operation.ADD_VALUE) base += m.amount();
		double v = base;
		for (AttributeModifier m : all) if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_BASE) v += base * m.amount();
		for (AttributeModifier m : all) if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) v *= 1.0 + m.amount();
		return attribute.value().sanitizeValue(v);
	}

	public void replaceFrom(AttributeInstance other) {
		baseValue = other.baseValue;
		modifiers.clear();
		modifiers.putAll(other.modifiers);
		permanent.clear();
		permanent.putAll(other.permanent);
		setDirty();
	}

	public CompoundTag save() {
		CompoundTag tag = new CompoundTag();
		tag.putString("id", attribute.value().getDescriptionId());
		tag.putDouble("base", baseValue);
		ListTag list = new ListTag();
		for (AttributeModifier m : permanent.values()) list.add(m.save());
		tag.put("modifiers", list);
		return tag;
	}

	public void load(CompoundTag tag) {
		baseValue = tag.getDouble("base");
		ListTag list = tag.getList("modifiers", Tag.TAG_COMPOUND);
		for (int i = 0; i < list.size(); i++) {
			AttributeModifier m = AttributeModifier.load(list.getCompound(i));
			modifiers.put(m.id(), m);
			permanent.put(m.id(), m);
		}
		setDirty();
	}
}
