// Stand-in for NeoForge 21.1: entries of one namespace, registered when their registry fires.
package net.neoforged.neoforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
	private final ResourceKey<? extends Registry<T>> registryKey;
	private final String namespace;
	private final Map<DeferredHolder<T, ? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

	protected DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) { this.registryKey = registryKey; this.namespace = namespace; }
	public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> key, String namespace) { return new DeferredRegister<>(key, namespace); }
	public static Blocks createBlocks(String modid) { return new Blocks(modid); }
	public static Items createItems(String modid) { return new Items(modid); }
	public static DataComponents createDataComponents(ResourceKey<Registry<DataComponentType<?>>> registryKey, String modid) { return new DataComponents(registryKey, modid); }

	public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> sup) {
		DeferredHolder<T, I> holder = createHolder(ResourceKey.create(registryKey, ResourceLocation.fromNamespaceAndPath(namespace, name)));
		// A repeated name silently replaces the earlier supplier here, and the new holder equals
		// the old one. NeoForge throws IllegalArgumentException on a duplicate name, and also on
		// any registration after RegisterEvent has fired.
		entries.put(holder, sup);
		return holder;
	}

	protected <I extends T> DeferredHolder<T, I> createHolder(ResourceKey<T> key) { return new DeferredHolder<>(key); }

	public void register(IEventBus bus) {
		// A second call adds a second listener here; NeoForge throws when a DeferredRegister is
		// registered to more than one event bus.
		bus.addListener(RegisterEvent.class, e -> entries.forEach((h, sup) -> e.register(registryKey, h.getId(), sup::get)));
	}

	public Collection<DeferredHolder<T, ? extends T>> getEntries() { return Collections.unmodifiableSet(entries.keySet()); }

	public static class Blocks extends DeferredRegister<Block> {
		protected Blocks(String namespace) { super(Registries.BLOCK, namespace); }

		@SuppressWarnings("unchecked")
		public <B extends Block> DeferredBlock<B> registerBlock(String name, Function<BlockBehaviour.Properties, ? extends B> func, BlockBehaviour.Properties props) {
			return (DeferredBlock<B>) this.<B>register(name, () -> func.apply(props));
		}

		public DeferredBlock<Block> registerSimpleBlock(String name, BlockBehaviour.Properties props) { return registerBlock(name, Block::new, props); }
		@Override protected <I extends Block> DeferredHolder<Block, I> createHolder(ResourceKey<Block> key) { return new DeferredBlock<>(key); }
	}

	public static class Items extends DeferredRegister<Item> {
		protected Items(String namespace) { super(Registries.ITEM, namespace); }

		@SuppressWarnings("unchecked")
		public <I extends Item> DeferredItem<I> registerItem(String name, Function<Item.Properties, ? extends I> func) {
			return (DeferredItem<I>) this.<I>register(name, () -> func.apply(new Item.Properties()));
		}

		public DeferredItem<Item> registerSimpleItem(String name, Item.Properties props) { return registerItem(name, p -> new Item(props)); }
		public DeferredItem<Item> registerSimpleItem(String name) { return registerItem(name, Item::new); }

		public DeferredItem<BlockItem> registerSimpleBlockItem(Holder<Block> block) {
			return registerItem(block.unwrapKey().orElseThrow().location().getPath(), p -> new BlockItem(block.value(), p));
		}

		@Override protected <I extends Item> DeferredHolder<Item, I> createHolder(ResourceKey<Item> key) { return new DeferredItem<>(key); }
	}

	public static class DataComponents extends DeferredRegister<DataComponentType<?>> {
		protected DataComponents(ResourceKey<Registry<DataComponentType<?>>> registryKey, String namespace) { super(registryKey, namespace); }

		public <D> DeferredHolder<DataComponentType<?>, DataComponentType<D>> registerComponentType(String name, UnaryOperator<DataComponentType.Builder<D>> builder) {
			return register(name, () -> builder.apply(DataComponentType.builder()).build());
		}
	}
}
