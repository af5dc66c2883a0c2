// Stand-in for Minecraft 1.21.1 (host): the vanilla item data components used here.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import java.util.function.UnaryOperator;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.Rarity;

public class DataComponents {
	public static final DataComponentType<Integer> MAX_STACK_SIZE = register("max_stack_size", b -> b.persistent(Codec.intRange(1, 99)).networkSynchronized(ByteBufCodecs.VAR_INT));
	public static final DataComponentType<Integer> MAX_DAMAGE = register("max_damage", b -> b.persistent(Codec.intRange(1, Integer.MAX_VALUE)).networkSynchronized(ByteBufCodecs.VAR_INT));
	public static final DataComponentType<Integer> DAMAGE = register("damage", b -> b.persistent(Codec.intRange(0, Integer.MAX_VALUE)).networkSynchronized(ByteBufCodecs.VAR_INT));
	/**
	 * Given without the game's network codec, as is rarity below; the builder here drops one
	 * anyway.
	 */
	public static final DataComponentType<Component> CUSTOM_NAME = register("custom_name", b -> b.persistent(ComponentSerialization.FLATTENED_CODEC).cacheEncoding());
	public static final DataComponentType<Rarity> RARITY = register("rarity", b -> b.persistent(StringRepresentable.fromEnum(Rarity::values)));

	private static <T> DataComponentType<T> register(String name, UnaryOperator<DataComponentType.Builder<T>> builder) {
		return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, name, builder.apply(DataComponentType.builder()).build());
	}
}
