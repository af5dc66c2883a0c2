// Stand-in for Minecraft 1.21.1 (host): a creative inventory tab with its generated contents.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.Component;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
	private final Component displayName;
	private final Supplier<ItemStack> iconGenerator;
	private final DisplayItemsGenerator displayItemsGenerator;
	private ItemStack iconItemStack;
	private Collection<ItemStack> displayItems = List.of();

	CreativeModeTab(Builder builder) {
		this.displayName = builder.displayName;
		this.iconGenerator = builder.iconGenerator;
		this.displayItemsGenerator = builder.displayItemsGenerator;
	}

	public static Builder builder() {
		return new Builder();
	}

	public Component getDisplayName() {
		return displayName;
	}

	public ItemStack getIconItem() {
		if (iconItemStack == null) iconItemStack = iconGenerator.get();
		return iconItemStack;
	}

	/** Runs the tab's generator and keeps what it offers to the tab itself. */
	public void buildContents(ItemDisplayParameters parameters) {
		List<ItemStack> tab = new ArrayList<>();
		displayItemsGenerator.accept(parameters, (stack, visibility) -> {
			if (stack.getCount() != 1) throw new IllegalArgumentException("Stack size must be exactly 1");
			if (visibility != TabVisibility.SEARCH_TAB_ONLY) tab.add(stack);
		});
		displayItems = tab;
	}

	public Collection<ItemStack> getDisplayItems() {
		return displayItems;
	}

	public static class Builder {
		private Component displayName = Component.empty();
		private Supplier<ItemStack> iconGenerator = () -> ItemStack.EMPTY;
		private DisplayItemsGenerator displayItemsGenerator = (p, o) -> {
		};

		public Builder title(Component title) {
			displayName = title;
			return this;
		}

		public Builder icon(Supplier<ItemStack> icon) {
			iconGenerator = icon;
			return this;
		}

		public Builder displayItems(DisplayItemsGenerator generator) {
			displayItemsGenerator = generator;
			return this;
		}

		public CreativeModeTab build() {
			return new CreativeModeTab(this);
		}
	}

	@FunctionalInterface
	public interface DisplayItemsGenerator {
		void accept(ItemDisplayParameters parameters, Output output);
	}

	public record ItemDisplayParameters(FeatureFlagSet enabledFeatures, boolean hasPermissions, HolderLookup.Provider holders) {
	}

	public interface Output {
		void accept(ItemStack stack, TabVisibility tabVisibility);

		default void accept(ItemLike item) {
			accept(new ItemStack(item), TabVisibility.PARENT_AND_SEARCH_TABS);
		}
	}

	public enum TabVisibility {
		PARENT_AND_SEARCH_TABS,
		PARENT_TAB_ONLY,
		SEARCH_TAB_ONLY
	}
}
