// Stand-in for Minecraft 1.21.1 (host): a count of an item with its data component changes.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.ItemCapability;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack((Item) null, 0);
	/**
	 * Reads and writes only id and count; the game's codec also carries the component patch,
	 * allows counts from 1 to 99 only and refuses air.
	 */
	public static final Codec<ItemStack> CODEC = RecordCodecBuilder.create(i -> i.group(
			BuiltInRegistries.ITEM.byNameCodec().fieldOf("id").forGetter(ItemStack::getItem),
			Codec.INT.optionalFieldOf("count", 1).forGetter(ItemStack::getCount)).apply(i, ItemStack::new));
	private final Item item;
	private int count;
	/** Changes against the item's default components (removing a default is not needed here). */
	private final Map<DataComponentType<?>, Object> patch = new LinkedHashMap<>();

	public ItemStack(ItemLike item) { this(item, 1); }

	public ItemStack(ItemLike item, int count) { this(item.asItem(), count); }

	private ItemStack(Item item, int count) { this.item = item; this.count = count; }

	public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }

	public Item getItem() { return isEmpty() ? Items.AIR : item; }

	public boolean is(TagKey<Item> tag) { return getItem().builtInRegistryHolder().is(tag); }

	public boolean is(Item item) { return getItem() == item; }

	public int getCount() { return isEmpty() ? 0 : count; }

	public void setCount(int count) { this.count = count; }

	public void limitSize(int max) { if (!isEmpty() && count > max) count = max; }

	public void grow(int increment) { count += increment; }

	public void shrink(int decrement) { count -= decrement; }

	public void consume(int amount, LivingEntity entity) {
		if (!(entity instanceof Player p && p.getAbilities().instabuild)) shrink(amount);
	}

	public ItemStack split(int amount) {
		int n = Math.min(amount, getCount());
		ItemStack out = copyWithCount(n);
		shrink(n);
		return out;
	}

	public ItemStack copyAndClear() {
		ItemStack out = copy();
		count = 0;
		return out;
	}

	public ItemStack copy() { return copyWithCount(count); }

	public ItemStack copyWithCount(int count) {
		if (isEmpty()) return EMPTY;
		ItemStack out = new ItemStack(item, count);
		out.patch.putAll(patch);
		return out;
	}

	public static boolean matches(ItemStack a, ItemStack b) { return a.getCount() == b.getCount() && isSameItemSameComponents(a, b); }

	public static boolean isSameItem(ItemStack a, ItemStack b) { return a.is(b.getItem()); }

	public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
		return a.is(b.getItem()) && (a.isEmpty() || a.patch.equals(b.patch));
	}

	private Object raw(DataComponentType<?> type) { return patch.containsKey(type) ? patch.get(type) : getItem().components.get(type); }

	@SuppressWarnings("unchecked")
	public <T> T get(DataComponentType<? extends T> type) { return (T) raw(type); }

	public <T> T getOrDefault(DataComponentType<? extends T> type, T defaultValue) {
		T v = get(type);
		return v != null ? v : defaultValue;
	}

	public boolean has(DataComponentType<?> type) { return raw(type) != null; }

	/** A value equal to the item's default (or null) drops the change. */
	@SuppressWarnings("unchecked")
	public <T> T set(DataComponentType<? super T> type, T value) {
		T old = (T) raw(type);
		// Unlike the game, where setting null removes the component even against a default, null
		// here brings the item's default back.
		if (value == null || value.equals(getItem().components.get(type))) patch.remove(type);
		else patch.put(type, value);
		return old;
	}

	public <T> T getOrDefault(Supplier<? extends DataComponentType<? extends T>> type, T defaultValue) { return getOrDefault(type.get(), defaultValue); }

	public <T> T set(Supplier<? extends DataComponentType<? super T>> type, T value) { return set(type.get(), value); }

	public int getMaxStackSize() { return getOrDefault(DataComponents.MAX_STACK_SIZE, 1); }

	public boolean isStackable() { return getMaxStackSize() > 1; }

	/**
	 * Ignores the unbreakable component, which in the game makes a stack not damageable.
	 */
	public boolean isDamageableItem() { return has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE); }

	public int getDamageValue() { return getOrDefault(DataComponents.DAMAGE, 0); }

	/**
	 * Only clamped at 0 here; the game also caps damage at the stack's maximum damage.
	 */
	public void setDamageValue(int damage) { set(DataComponents.DAMAGE, Math.max(0, damage)); }

	/** Wears the stack on the server unless creative; a broken stack shrinks by one. */
	public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
		// Unlike the game, no enchantment changes the amount, a zero or negative amount is not
		// skipped, and breaking does not tell the entity that its item broke.
		if (entity.level().isClientSide() || !isDamageableItem() || entity instanceof Player p && p.getAbilities().instabuild) return;
		setDamageValue(getDamageValue() + amount);
		if (getDamageValue() >= getOrDefault(DataComponents.MAX_DAMAGE, 0)) shrink(1);
	}

	public InteractionResult useOn(UseOnContext context) { return getItem().useOn(context); }

	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) { return getItem().use(level, player, hand); }

	public float getDestroySpeed(BlockState state) { return getItem().getDestroySpeed(this, state); }
	public boolean isCorrectToolForDrops(BlockState state) { return getItem().isCorrectToolForDrops(this, state); }

	public int getBurnTime(RecipeType<?> recipeType) { return isEmpty() ? 0 : getItem().getBurnTime(this, recipeType); }

	public boolean hasCraftingRemainingItem() { return getItem().hasCraftingRemainingItem(this); }

	public boolean isBarVisible() { return getItem().isBarVisible(this); }

	public int getBarWidth() { return getItem().getBarWidth(this); }

	public int getBarColor() { return getItem().getBarColor(this); }

	public <T> T getCapability(ItemCapability<T, Void> capability) { return capability.getCapability(this, null); }

	public Component getHoverName() {
		Component custom = get(DataComponents.CUSTOM_NAME);
		return custom != null ? custom : getItem().getName(this);
	}

	/** The hover name, the item's own lines, then whatever ItemTooltipEvent listeners add. */
	public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
		List<Component> lines = new ArrayList<>();
		// Only these three sources; the game also adds lines for components such as enchantments,
		// lore and attribute modifiers, plus advanced-tooltip details.
		lines.add(getHoverName().copy().withStyle(getOrDefault(DataComponents.RARITY, Rarity.COMMON).color()));
		getItem().appendHoverText(this, context, lines, flag);
		NeoForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines, flag, context));
		return lines;
	}

	/** {id, count, components}. */
	public Tag save(HolderLookup.Provider registries, Tag prefix) {
		CompoundTag tag = (CompoundTag) prefix, comps = new CompoundTag();
		tag.putString("id", BuiltInRegistries.ITEM.getKey(item).toString());
		tag.putInt("count", count);
		DynamicOps<Tag> ops = registries.createSerializationContext(NbtOps.INSTANCE);
		patch.forEach((type, value) -> {
			// A value that fails to encode is silently left out here, where the game's save
			// throws.
			if (type.codec() != null) encode(type, value, ops).ifPresent(t -> comps.put(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString(), t));
		});
		if (!comps.isEmpty()) tag.put("components", comps);
		return tag;
	}

	@SuppressWarnings("unchecked")
	private static <T> Optional<Tag> encode(DataComponentType<T> type, Object value, DynamicOps<Tag> ops) {
		return type.codec().encodeStart(ops, (T) value).result();
	}

	public Tag save(HolderLookup.Provider registries) { return save(registries, new CompoundTag()); }

	public Tag saveOptional(HolderLookup.Provider registries) { return isEmpty() ? new CompoundTag() : save(registries); }

	public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
		if (!(tag instanceof CompoundTag c)) return Optional.empty();
		ResourceLocation id = ResourceLocation.tryParse(c.getString("id"));
		Item item = id == null ? null : BuiltInRegistries.ITEM.getOptional(id).orElse(null);
		if (item == null || item == Items.AIR) return Optional.empty();
		ItemStack stack = new ItemStack(item, c.contains("count") ? c.getInt("count") : 1);
		CompoundTag comps = c.getCompound("components");
		DynamicOps<Tag> ops = registries.createSerializationContext(NbtOps.INSTANCE);
		for (String key : comps.getAllKeys()) {
			DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(key));
			if (type != null && type.codec() != null) type.codec().parse(ops, comps.get(key)).result().ifPresent(v -> stack.patch.put(type, v));
		}
		return Optional.of(stack);
	}

	public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) { return parse(registries, tag).orElse(EMPTY); }

	@Override
	public String toString() { return getCount() + " " + getItem(); }
}
