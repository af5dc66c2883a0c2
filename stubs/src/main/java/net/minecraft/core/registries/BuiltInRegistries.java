// Stand-in for Minecraft 1.21.1 (host): the built-in registries (filled by the vanilla holders' class init and the mods' registration).
package net.minecraft.core.registries;

import com.mojang.serialization.Lifecycle;
import net.minecraft.core.DefaultedMappedRegistry;
import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.WritableRegistry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.material.Fluid;

/**
 * Unlike the game, this class runs no bootstrap and never freezes its registries, so nothing here
 * checks that a defaulted registry received its default entry.
 */
public class BuiltInRegistries {
	private static final WritableRegistry<WritableRegistry<?>> WRITABLE_REGISTRY = new MappedRegistry<>(ResourceKey.createRegistryKey(Registries.ROOT_REGISTRY_NAME), Lifecycle.stable());
	public static final Registry<? extends Registry<?>> REGISTRY = WRITABLE_REGISTRY;
	public static final DefaultedRegistry<Block> BLOCK = defaulted(Registries.BLOCK, "air", true);
	public static final DefaultedRegistry<Item> ITEM = defaulted(Registries.ITEM, "air", true);
	public static final DefaultedRegistry<Fluid> FLUID = defaulted(Registries.FLUID, "empty", true);
	public static final DefaultedRegistry<EntityType<?>> ENTITY_TYPE = defaulted(Registries.ENTITY_TYPE, "pig", true);
	public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = simple(Registries.BLOCK_ENTITY_TYPE, true);
	public static final Registry<MenuType<?>> MENU = simple(Registries.MENU, false);
	public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = simple(Registries.CREATIVE_MODE_TAB, false);
	public static final Registry<Feature<?>> FEATURE = simple(Registries.FEATURE, false);
	public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = simple(Registries.DATA_COMPONENT_TYPE, false);
	public static final Registry<SoundEvent> SOUND_EVENT = simple(Registries.SOUND_EVENT, false);
	public static final Registry<ParticleType<?>> PARTICLE_TYPE = simple(Registries.PARTICLE_TYPE, false);
	public static final Registry<RecipeType<?>> RECIPE_TYPE = simple(Registries.RECIPE_TYPE, false);
	public static final Registry<RecipeSerializer<?>> RECIPE_SERIALIZER = simple(Registries.RECIPE_SERIALIZER, false);

	private static <T> Registry<T> simple(ResourceKey<? extends Registry<T>> key, boolean intrusive) { return add(new MappedRegistry<>(key, Lifecycle.stable(), intrusive)); }
	private static <T> DefaultedRegistry<T> defaulted(ResourceKey<? extends Registry<T>> key, String defaultKey, boolean intrusive) { return add(new DefaultedMappedRegistry<>(defaultKey, key, Lifecycle.stable(), intrusive)); }

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static <R extends WritableRegistry<?>> R add(R registry) {
		Registry.register((Registry) WRITABLE_REGISTRY, (ResourceKey) registry.key(), registry);
		return registry;
	}
}
