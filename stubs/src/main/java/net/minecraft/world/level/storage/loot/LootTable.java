// Stand-in for Minecraft 1.21.1 (host): loot tables in their plainest form: pools of weighted item entries.
package net.minecraft.world.level.storage.loot;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

public class LootTable {
	public static final LootTable EMPTY = new LootTable("minecraft:empty", List.of());

	record Entry(String type, Optional<ResourceLocation> name, int weight) {
		static final Codec<Entry> CODEC = RecordCodecBuilder.create(i -> i.group(
				Codec.STRING.fieldOf("type").forGetter(Entry::type),
				ResourceLocation.CODEC.optionalFieldOf("name").forGetter(Entry::name),
				Codec.INT.optionalFieldOf("weight", 1).forGetter(Entry::weight)).apply(i, Entry::new));
	}

	record Pool(float rolls, List<Entry> entries) {
		static final Codec<Pool> CODEC = RecordCodecBuilder.create(i -> i.group(
				Codec.FLOAT.optionalFieldOf("rolls", 1f).forGetter(Pool::rolls),
				Entry.CODEC.listOf().optionalFieldOf("entries", List.of()).forGetter(Pool::entries)).apply(i, Pool::new));
	}

	/** Conditions (e.g. survives_explosion) and functions are ignored: every roll gives one item. */
	public static final Codec<LootTable> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
			Codec.STRING.optionalFieldOf("type", "minecraft:generic").forGetter(t -> t.type),
			Pool.CODEC.listOf().optionalFieldOf("pools", List.of()).forGetter(t -> t.pools)).apply(i, LootTable::new));

	private final String type;
	private final List<Pool> pools;

	LootTable(String type, List<Pool> pools) {
		this.type = type;
		this.pools = pools;
	}

	public void roll(RandomSource random, Consumer<ItemStack> out) { // stand-in only
		for (Pool pool : pools) {
			int total = pool.entries().stream().mapToInt(Entry::weight).sum();
			for (int r = 0; r < Math.round(pool.rolls()) && total > 0; r++) {
				int pick = random.nextInt(total);
				for (Entry e : pool.entries()) if ((pick -= e.weight()) < 0) {
					if (e.type().endsWith("item")) e.name().filter(BuiltInRegistries.ITEM::containsKey).ifPresent(n -> out.accept(new ItemStack(BuiltInRegistries.ITEM.get(n))));
					break;
				}
			}
		}
	}
}
