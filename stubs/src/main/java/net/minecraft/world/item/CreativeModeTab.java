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
	private final Builder builder;
	private Collection<ItemStack> displayItems = List.of();

	CreativeModeTab(Builder builder) { this.builder = builder; }

	public static Builder builder() { return new Builder(); }

	/** Runs the tab's generator and keeps what it offers to the tab itself. */
	public void buildContents(ItemDisplayParameters parameters) {
		List<ItemStack> tab = new ArrayList<>();
		// Unlike the game, which throws on a stack whose count is not 1 and on an equal stack
		// offered twice, this stub accepts both and keeps no separate search-tab list.
		builder.generator.accept(parameters, (stack, visibility) -> {
			if (visibility != TabVisibility.SEARCH_TAB_ONLY) tab.add(stack);
		});
		displayItems = tab;
	}

	public Collection<ItemStack> getDisplayItems() { return displayItems; }

	public static class Builder {
		private Component title = Component.empty();
		private Supplier<ItemStack> icon = () -> ItemStack.EMPTY;
		private DisplayItemsGenerator generator = (p, o) -> {};

		public Builder title(Component title) { this.title = title; return this; }

		public Builder icon(Supplier<ItemStack> icon) { this.icon = icon; return this; }

		public Builder displayItems(DisplayItemsGenerator generator) { this.generator = generator; return this; }

		public CreativeModeTab build() { return new CreativeModeTab(this); }
	}

	@FunctionalInterface
	public interface DisplayItemsGenerator {
		void accept(ItemDisplayParameters parameters, Output output);
	}

	public record ItemDisplayParameters(FeatureFlagSet enabledFeatures, boolean hasPermissions, HolderLookup.Provider holders) {
	}

	public interface Output {
		void accept(ItemStack stack, TabVisibility tabVisibility);

		default void accept(ItemLike item) { accept(new ItemStack(item), TabVisibility.PARENT_AND_SEARCH_TABS); }
	}

	public enum TabVisibility { PARENT_AND_SEARCH_TABS, PARENT_TAB_ONLY, SEARCH_TAB_ONLY }
}
