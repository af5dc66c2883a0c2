// Stand-in for Minecraft 1.21.1 (host): a count of an item with its data component changes.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.core.Holder;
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
	private static final Codec<Item> ITEM_ID = ResourceLocation.CODEC.comapFlatMap(
			id -> BuiltInRegistries.ITEM.getOptional(id).filter(i -> i != Items.AIR).map(DataResult::success)
					.orElseGet(() -> DataResult.error(() -> "Unknown item: " + id)),
			i -> BuiltInRegistries.ITEM.getKey(i));
	/** {id, count} (count defaults to 1); used for recipe results. */
	public static final Codec<ItemStack> CODEC = RecordCodecBuilder.create(i -> i.group(
			ITEM_ID.fieldOf("id").forGetter(ItemStack::getItem),
			Codec.INT.optionalFieldOf("count", 1).forGetter(ItemStack::getCount)
	).apply(i, ItemStack::new));
	/** Marks a default component removed from this stack. */
	private static final Object REMOVED = new Object();
	private final Item item;
	private int count;
	/** Changes against the item's default components (value or REMOVED). */
	private final Map<DataComponentType<?>, Object> patch = new LinkedHashMap<>();

	public ItemStack(ItemLike item) {
		this(item, 1);
	}

	public ItemStack(ItemLike item, int count) {
		this(item == null ? null : item.asItem(), count);
	}

	public ItemStack(Holder<Item> item) {
		this(item.value(), 1);
	}

	public ItemStack(Holder<Item> item, int count) {
		this(item.value(), count);
	}

	private ItemStack(Item item, int count) {
		this.item = item;
		this.count = count;
	}

	public boolean isEmpty() {
		return this == EMPTY || item == null || item == Items.AIR || count <= 0;
	}

	public Item getItem() {
		return isEmpty() ? Items.AIR : item;
	}

	public Holder<Item> getItemHolder() {
		return getItem().builtInRegistryHolder();
	}

	public boolean is(TagKey<Item> tag) {
		return getItemHolder().is(tag);
	}

	public boolean is(Item item) {
		return getItem() == item;
	}

	public boolean is(Holder<Item> item) {
		return getItem() == item.value();
	}

	public int getCount() {
		return isEmpty() ? 0 : count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void limitSize(int max) {
		if (!isEmpty() && count > max) setCount(max);
	}

	public void grow(int increment) {
		setCount(count + increment);
	}

	public void shrink(int decrement) {
		grow(-decrement);
	}

	/** Uses up items unless the entity is a player with infinite materials (creative). */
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
		if (isEmpty()) return EMPTY;
		ItemStack out = copy();
		setCount(0);
		return out;
	}

	public ItemStack copy() {
		if (isEmpty()) return EMPTY;
		ItemStack out = new ItemStack(item, count);
		out.patch.putAll(patch);
		return out;
	}

	public ItemStack copyWithCount(int count) {
		if (isEmpty()) return EMPTY;
		ItemStack out = copy();
		out.setCount(count);
		return out;
	}

	public static boolean matches(ItemStack a, ItemStack b) {
		return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
	}

	public static boolean isSameItem(ItemStack a, ItemStack b) {
		return a.is(b.getItem());
	}

	public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
		if (!a.is(b.getItem())) return false;
		return a.isEmpty() && b.isEmpty() || a.patch.equals(b.patch);
	}

	// ---- data components (vanilla holder methods and NeoForge's Supplier overloads) ----

	private Object raw(DataComponentType<?> type) {
		Object v = patch.containsKey(type) ? patch.get(type) : getItem().components.get(type);
		return v == REMOVED ? null : v;
	}

	@SuppressWarnings("unchecked")
	public <T> T get(DataComponentType<? extends T> type) {
		return (T) raw(type);
	}

	public <T> T getOrDefault(DataComponentType<? extends T> type, T defaultValue) {
		T v = get(type);
		return v != null ? v : defaultValue;
	}

	public boolean has(DataComponentType<?> type) {
		return raw(type) != null;
	}

	/** Sets a component; a value equal to the item's default drops the change, null removes it. */
	@SuppressWarnings("unchecked")
	public <T> T set(DataComponentType<? super T> type, T value) {
		T old = (T) raw(type);
		if (value == null) clear(type);
		else if (value.equals(getItem().components.get(type))) patch.remove(type);
		else patch.put(type, value);
		return old;
	}

	public <T> T remove(DataComponentType<? extends T> type) {
		T old = get(type);
		clear(type);
		return old;
	}

	private void clear(DataComponentType<?> type) {
		if (getItem().components.containsKey(type)) patch.put(type, REMOVED);
		else patch.remove(type);
	}

	public <T> T get(Supplier<? extends DataComponentType<? extends T>> type) {
		return get(type.get());
	}

	public <T> T getOrDefault(Supplier<? extends DataComponentType<? extends T>> type, T defaultValue) {
		return getOrDefault(type.get(), defaultValue);
	}

	public boolean has(Supplier<? extends DataComponentType<?>> type) {
		return has(type.get());
	}

	public <T> T set(Supplier<? extends DataComponentType<? super T>> type, T value) {
		return set(type.get(), value);
	}

	public <T> T remove(Supplier<? extends DataComponentType<? extends T>> type) {
		return remove(type.get());
	}

	// ---- stack size and durability ----

	public int getMaxStackSize() {
		return getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
	}

	public boolean isStackable() {
		return getMaxStackSize() > 1 && (!isDamageableItem() || !isDamaged());
	}

	public boolean isDamageableItem() {
		return has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE);
	}

	public boolean isDamaged() {
		return isDamageableItem() && getDamageValue() > 0;
	}

	public int getDamageValue() {
		return Math.clamp(getOrDefault(DataComponents.DAMAGE, 0), 0, getMaxDamage());
	}

	public void setDamageValue(int damage) {
		set(DataComponents.DAMAGE, Math.clamp(damage, 0, getMaxDamage()));
	}

	public int getMaxDamage() {
		return getOrDefault(DataComponents.MAX_DAMAGE, 0);
	}

	/** Wears the stack on the server; a player in creative takes no wear. A broken stack shrinks by one. */
	public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
		if (entity.level().isClientSide() || !isDamageableItem() || amount <= 0) return;
		if (entity instanceof Player p && p.getAbilities().instabuild) return;
		int damage = getDamageValue() + amount;
		setDamageValue(damage);
		if (damage >= getMaxDamage()) shrink(1);
	}

	public boolean isBarVisible() {
		return getItem().isBarVisible(this);
	}

	public int getBarWidth() {
		return getItem().getBarWidth(this);
	}

	public int getBarColor() {
		return getItem().getBarColor(this);
	}

	// ---- use ----

	public InteractionResult useOn(UseOnContext context) {
		return getItem().useOn(context);
	}

	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
		return getItem().use(level, player, hand);
	}

	public float getDestroySpeed(BlockState state) {
		return getItem().getDestroySpeed(this, state);
	}

	// ---- NeoForge stack extension ----

	public int getBurnTime(RecipeType<?> recipeType) {
		return isEmpty() ? 0 : getItem().getBurnTime(this, recipeType);
	}

	public boolean hasCraftingRemainingItem() {
		return getItem().hasCraftingRemainingItem(this);
	}

	public <T, C> T getCapability(ItemCapability<T, C> capability, C context) {
		return capability.getCapability(this, context);
	}

	public <T> T getCapability(ItemCapability<T, Void> capability) {
		return capability.getCapability(this, null);
	}

	// ---- names and tooltips ----

	public String getDescriptionId() {
		return getItem().getDescriptionId(this);
	}

	public Component getHoverName() {
		Component custom = get(DataComponents.CUSTOM_NAME);
		return custom != null ? custom : getItem().getName(this);
	}

	public Rarity getRarity() {
		return getOrDefault(DataComponents.RARITY, Rarity.COMMON);
	}

	/** The hover name, the item's own lines, then whatever ItemTooltipEvent listeners add. */
	public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
		List<Component> lines = new ArrayList<>();
		lines.add(getHoverName().copy().withStyle(getRarity().color()));
		getItem().appendHoverText(this, context, lines, flag);
		NeoForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines, flag, context));
		return lines;
	}

	// ---- saving: {id, count, components} ----

	public Tag save(HolderLookup.Provider registries, Tag prefix) {
		if (isEmpty()) throw new IllegalStateException("Cannot encode empty ItemStack");
		CompoundTag tag = prefix instanceof CompoundTag c ? c : new CompoundTag();
		tag.putString("id", BuiltInRegistries.ITEM.getKey(item).toString());
		tag.putInt("count", count);
		CompoundTag comps = new CompoundTag();
		var ops = registries.createSerializationContext(NbtOps.INSTANCE);
		patch.forEach((type, value) -> {
			ResourceLocation id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type);
			if (value == REMOVED) comps.put("!" + id, new CompoundTag());
			else if (type.codec() != null) encode(type, value, ops).ifPresent(t -> comps.put(id.toString(), t));
		});
		if (!comps.isEmpty()) tag.put("components", comps);
		return tag;
	}

	@SuppressWarnings("unchecked")
	private static <T> Optional<Tag> encode(DataComponentType<T> type, Object value, com.mojang.serialization.DynamicOps<Tag> ops) {
		return type.codec().encodeStart(ops, (T) value).result();
	}

	public Tag save(HolderLookup.Provider registries) {
		return save(registries, new CompoundTag());
	}

	public Tag saveOptional(HolderLookup.Provider registries) {
		return isEmpty() ? new CompoundTag() : save(registries, new CompoundTag());
	}

	public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
		if (!(tag instanceof CompoundTag c) || !c.contains("id")) return Optional.empty();
		ResourceLocation id = ResourceLocation.tryParse(c.getString("id"));
		Optional<Item> item = id == null ? Optional.empty() : BuiltInRegistries.ITEM.getOptional(id);
		if (item.isEmpty() || item.get() == Items.AIR) return Optional.empty();
		ItemStack stack = new ItemStack(item.get(), c.contains("count") ? c.getInt("count") : 1);
		CompoundTag comps = c.getCompound("components");
		var ops = registries.createSerializationContext(NbtOps.INSTANCE);
		for (String key : comps.getAllKeys()) {
			boolean removed = key.startsWith("!");
			ResourceLocation typeId = ResourceLocation.tryParse(removed ? key.substring(1) : key);
			DataComponentType<?> type = typeId == null ? null : BuiltInRegistries.DATA_COMPONENT_TYPE.get(typeId);
			if (type == null) continue;
			if (removed) stack.remove(type);
			else if (type.codec() != null) type.codec().parse(ops, comps.get(key)).result().ifPresent(v -> stack.patch.put(type, v));
		}
		return Optional.of(stack);
	}

	public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
		return tag.isEmpty() ? EMPTY : parse(registries, tag).orElse(EMPTY);
	}

	@Override
	public String toString() {
		return getCount() + " " + getItem();
	}
}
