// Stand-in for Minecraft 1.21.1 (host): an item type with its default data components.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class Item implements ItemLike {
	public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
	final Map<DataComponentType<?>, Object> components;
	private final Holder.Reference<Item> builtInRegistryHolder = BuiltInRegistries.ITEM.createIntrusiveHolder(this);

	public Item(Item.Properties properties) { this.components = Map.copyOf(properties.components); }

	public static Item byBlock(Block block) { return BY_BLOCK.getOrDefault(block, Items.AIR); }

	public Holder.Reference<Item> builtInRegistryHolder() { return builtInRegistryHolder; }

	@Override
	public Item asItem() { return this; }

	public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }

	public float getDestroySpeed(ItemStack stack, BlockState state) { return 1.0F; }

	// The game asks the item's tool component; only the stand-in's pickaxe and shovel are tools.
	public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) { return false; }

	/**
	 * The game's base item starts eating when the stack has a food component; this stub always
	 * passes the stack back.
	 */
	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
		return InteractionResultHolder.pass(player.getItemInHand(hand));
	}

	// Nothing here draws the durability bar; the mod overrides these.
	public boolean isBarVisible(ItemStack stack) { return false; }

	/**
	 * Fixed values here, where the game narrows the width from 13 and shades the colour from green
	 * toward red as damage grows.
	 */
	public int getBarWidth(ItemStack stack) { return 13; }

	public int getBarColor(ItemStack stack) { return 0xFFFFFF; }

	public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
	}

	public String getDescriptionId() {
		ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
		return "item." + id.getNamespace() + "." + id.getPath().replace('/', '.');
	}

	public Component getDescription() { return Component.translatable(getDescriptionId()); }

	public Component getName(ItemStack stack) { return getDescription(); }

	public ItemStack getDefaultInstance() { return new ItemStack(this); }

	// NeoForge item extension: none of the items here leaves a crafting remainder.
	public ItemStack getCraftingRemainingItem(ItemStack stack) { return ItemStack.EMPTY; }

	public boolean hasCraftingRemainingItem(ItemStack stack) { return !getCraftingRemainingItem(stack).isEmpty(); }

	public int getBurnTime(ItemStack stack, RecipeType<?> recipeType) { return Items.burnTime(this); }

	@Override
	public String toString() { return String.valueOf(BuiltInRegistries.ITEM.getKey(this)); }

	public static class Properties {
		/**
		 * Only stack size 64 and common rarity here; the game's defaults also give every item
		 * empty lore, enchantments and attribute modifiers and a repair cost of 0, so has() on
		 * those is false in this stub.
		 */
		final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>(Map.of(DataComponents.MAX_STACK_SIZE, 64, DataComponents.RARITY, Rarity.COMMON));

		public Item.Properties stacksTo(int maxStackSize) { return component(DataComponents.MAX_STACK_SIZE, maxStackSize); }

		public Item.Properties durability(int maxDamage) {
			return component(DataComponents.MAX_DAMAGE, maxDamage).component(DataComponents.MAX_STACK_SIZE, 1).component(DataComponents.DAMAGE, 0);
		}

		public Item.Properties rarity(Rarity rarity) { return component(DataComponents.RARITY, rarity); }

		public <T> Item.Properties component(DataComponentType<T> type, T value) {
			components.put(type, value);
			return this;
		}
	}

	public interface TooltipContext {
		TooltipContext EMPTY = new TooltipContext() {};

		static TooltipContext of(Level level) { return EMPTY; } // nothing here reads a context's level or registries
	}
}
