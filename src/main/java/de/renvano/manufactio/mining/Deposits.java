/*
 * Loads ore and fluid deposit definitions from data packs, turns them into per-chunk veins with a
 * remaining supply, and picks one of them for mining. On each reload, two listeners parse the JSON
 * with Deposit.CODEC. Entries that fail to parse or whose output is missing from the item or fluid
 * registry are dropped, and the static maps are replaced as a whole. richness() samples a cached
 * simplex noise seeded by the world seed XOR the deposit seed. veins() combines that value with
 * the per-level Depletion saved data, which records extracted and bonus amounts per chunk and
 * deposit id. pick() then draws a vein at random, weighted by remaining supply.
 */
package de.renvano.manufactio.mining;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.RandomSource;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.synth.SimplexNoise;
import net.minecraft.world.level.saveddata.SavedData;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AddReloadListenerEvent;

/**
 * Erz- und Fluidfelder aus Datenpaketen ({@code manufactio/deposits} und
 * {@code manufactio/fluid_deposits}) und ihr Abbaustand pro Chunk. Die Dichte
 * eines Feldes liefert ein Simplex-Rauschen aus Weltseed und Feldseed.
 */
@EventBusSubscriber(modid = "manufactio")
public final class Deposits {

    /**
     * Ein Rauschfeld. Output ist je nach Datenordner ein Item oder ein Fluid.
     *
     * @param max     Vorrat bei Reichtum 1.0.
     * @param tier    Mindest-Kopfstufe für den Abbau.
     * @param seed    wird mit dem Weltseed verknüpft.
     */
    public record Deposit(ResourceLocation output, float stretch, float stretchZ,
                          float valueModifier, float threshold, long max, int tier,
                          long seed, ResourceLocation dimension) {

        /**
         * output, stretch, threshold, max and seed are required. stretch_z defaults to -1, which
         * richness() treats as "use stretch". value_modifier defaults to 1, tier to 1 and
         * dimension to minecraft:overworld.
         */
        static final Codec<Deposit> CODEC = RecordCodecBuilder.create(i -> i.group(
                ResourceLocation.CODEC.fieldOf("output").forGetter(Deposit::output),
                Codec.FLOAT.fieldOf("stretch").forGetter(Deposit::stretch),
                Codec.FLOAT.optionalFieldOf("stretch_z", -1f).forGetter(Deposit::stretchZ),
                Codec.FLOAT.optionalFieldOf("value_modifier", 1f).forGetter(Deposit::valueModifier),
                Codec.FLOAT.fieldOf("threshold").forGetter(Deposit::threshold),
                Codec.LONG.fieldOf("max").forGetter(Deposit::max),
                Codec.INT.optionalFieldOf("tier", 1).forGetter(Deposit::tier),
                Codec.LONG.fieldOf("seed").forGetter(Deposit::seed),
                ResourceLocation.CODEC.optionalFieldOf("dimension", ResourceLocation.withDefaultNamespace("overworld"))
                        .forGetter(Deposit::dimension)
        ).apply(i, Deposit::new));

        /**
         * Looks output up in the item registry, so it only makes sense for ore deposits; for fluid
         * deposits, output names a fluid.
         */
        public Item item() {
            return BuiltInRegistries.ITEM.get(output);
        }
    }

    /** Ader mit Rest in diesem Chunk. */
    public record Vein(ResourceLocation id, Deposit deposit, float richness, long remaining) {
    }

    /** Teiler der Chunk-Koordinaten für das Rauschen. */
    static final double CHUNK_DIVIDER = 32;
    /**
     * Active ore definitions read by all(), veins() and pick(). Reload swaps in a new map instead
     * of mutating this one, so a caller iterating the old map keeps a stable snapshot.
     */
    static Map<ResourceLocation, Deposit> deposits = Map.of();
    /** Erzfelder des letzten Reloads. */
    static Map<ResourceLocation, Deposit> loaded = Map.of();
    /**
     * Fluid definitions from the fluid listener; they are used by fluidVeins() and allFluids().
     */
    static Map<ResourceLocation, Deposit> fluids = Map.of();

    /**
     * Noise instances keyed by world seed XOR deposit seed, so deposits with the same combined
     * seed share one instance. The map is filled lazily by richness() and emptied only by the ore
     * reload.
     */
    private static final Map<Long, SimplexNoise> NOISE = new HashMap<>();

    private Deposits() {
    }

    /**
     * Registers two independent listeners, one per data folder; each rebuilds only its own map.
     */
    @SubscribeEvent
    static void onReload(AddReloadListenerEvent e) {
        e.addListener(new SimpleJsonResourceReloadListener(new Gson(), "manufactio/fluid_deposits") {
            @Override
            protected void apply(Map<ResourceLocation, JsonElement> map, ResourceManager m, ProfilerFiller p) {
                // A LinkedHashMap keeps the order in which the reloader delivered the entries;
                // veins() iterates in that order, and pick() walks the list the same way.
                Map<ResourceLocation, Deposit> out = new LinkedHashMap<>();
                // resultOrPartial logs the error and still passes on a partial result if the codec
                // produced one. Unlike the ore listener, this filter drops unknown fluids without
                // logging.
                map.forEach((id, json) -> Deposit.CODEC.parse(JsonOps.INSTANCE, json)
                        .resultOrPartial(err -> LogUtils.getLogger().error("Fluidfeld {} ungültig: {}", id, err))
                        .filter(d -> BuiltInRegistries.FLUID.containsKey(d.output()))
                        .ifPresent(d -> out.put(id, d)));
                // Assigned in a single step, so readers never see a half-filled map.
                fluids = out;
            }
        });
        e.addListener(new SimpleJsonResourceReloadListener(new Gson(), "manufactio/deposits") {
            @Override
            protected void apply(Map<ResourceLocation, JsonElement> map, ResourceManager m, ProfilerFiller p) {
                Map<ResourceLocation, Deposit> out = new LinkedHashMap<>();
                map.forEach((id, json) -> Deposit.CODEC.parse(JsonOps.INSTANCE, json)
                        .resultOrPartial(err -> LogUtils.getLogger().error("Erzfeld {} ungültig: {}", id, err))
                        .filter(d -> {
                            // An ore field whose output item is not registered is skipped and
                            // logged at info level, not as an error.
                            boolean ok = BuiltInRegistries.ITEM.containsKey(d.output());
                            if (!ok) LogUtils.getLogger().info("Erzfeld {} übersprungen: {} existiert nicht", id, d.output());
                            return ok;
                        })
                        .ifPresent(d -> out.put(id, d)));
                // Both fields point to the same new map after an ore reload.
                loaded = out;
                deposits = out;
                // Forces richness() to build its noise instances anew on the next query; the fluid
                // listener leaves the cache untouched.
                NOISE.clear();
            }
        });
    }

    public static Map<ResourceLocation, Deposit> all() {
        return deposits;
    }

    public static Map<ResourceLocation, Deposit> allFluids() {
        return fluids;
    }

    /** Reichtum des Feldes im Chunk; 0 außerhalb der Dimension oder unter der Schwelle. */
    public static float richness(ServerLevel level, Deposit d, ChunkPos chunk) {
        // Dimension is compared by location id; a deposit with no matching dimension never yields
        // richness.
        if (!level.dimension().location().equals(d.dimension())) return 0;
        // XOR with the world seed gives the same definition a different layout in each world.
        long seed = level.getSeed() ^ d.seed();
        SimplexNoise noise = NOISE.computeIfAbsent(seed, s -> new SimplexNoise(RandomSource.create(s)));
        // A stretch_z of zero or less falls back to stretch, which gives the default of -1 a
        // uniform scale.
        float sz = d.stretchZ() > 0 ? d.stretchZ() : d.stretch();
        // Coordinates are chunk positions divided by 32 and then scaled. For example, chunk x 64
        // with stretch 2 samples at 64 / 32 * 2 = 4.
        double v = noise.getValue(chunk.x / CHUNK_DIVIDER * d.stretch(), chunk.z / CHUNK_DIVIDER * sz)
                * d.valueModifier();
        // Values below the threshold or not above zero become 0. With threshold 0.3, a value of
        // 0.25 returns 0 and 0.6 returns 0.6.
        return v < d.threshold() || v <= 0 ? 0 : (float) v;
    }

    public static List<Vein> veins(ServerLevel level, ChunkPos chunk) {
        return veins(level, chunk, deposits);
    }

    public static List<Vein> fluidVeins(ServerLevel level, ChunkPos chunk) {
        return veins(level, chunk, fluids);
    }

    /**
     * Builds veins for one chunk from the given definitions, with richness and Depletion data
     * combined per deposit id.
     */
    static List<Vein> veins(ServerLevel level, ChunkPos chunk, Map<ResourceLocation, Deposit> defs) {
        List<Vein> out = new ArrayList<>();
        // Depletion is fetched once per call and belongs to this level's data storage, so each
        // dimension tracks depletion separately.
        Depletion dep = Depletion.get(level);
        defs.forEach((id, d) -> {
            float r = richness(level, d, chunk);
            long bonus = dep.bonus(chunk, id);
            // Ohne Grundreichtum zählt nur ein vorhandener Bonusvorrat.
            if (r <= 0 && bonus <= 0) return;
            // remaining = max * richness + bonus - extracted. For example, max 1000, richness 0.6,
            // bonus 0 and extracted 150 give 600 - 150 = 450.
            long remaining = (r > 0 ? (long) (d.max() * r) : 0) + bonus - dep.extracted(chunk, id);
            // A vein with no base richness but a positive bonus reports a richness of 0.5. Veins
            // whose remaining supply has fallen to zero or below are left out.
            if (remaining > 0) out.add(new Vein(id, d, r > 0 ? r : 0.5f, remaining));
        });
        return out;
    }

    /**
     * Wählt zufällig eine freigeschaltete Ader mit Rest, gewichtet nach
     * ihrem Restvorrat.
     */
    public static Optional<Vein> pick(ServerLevel level, ChunkPos chunk, int headTier, RandomSource rnd) {
        // Only deposits whose tier does not exceed headTier take part; a higher head tier unlocks
        // more veins.
        List<Vein> vs = veins(level, chunk).stream().filter(v -> v.deposit().tier() <= headTier).toList();
        long total = vs.stream().mapToLong(Vein::remaining).sum();
        if (total <= 0) return Optional.empty();
        // roll lies in [0, total). With remainings 300 and 100 (total 400), a roll of 350 leaves
        // 50 after the first vein and -50 after the second, so the second is chosen.
        long roll = (long) (rnd.nextDouble() * total);
        for (Vein v : vs) {
            if ((roll -= v.remaining()) < 0) return Optional.of(v);
        }
        // Reached only if no subtraction went negative. It returns the last vein, so a roll
        // rounded up to total still yields a result.
        return Optional.of(vs.getLast());
    }

    /** Abbaustand und Bonusvorrat pro Chunk und Feld. */
    public static class Depletion extends SavedData {

        /**
         * Amount taken per chunk (ChunkPos.toLong key) and deposit id string. String keys match
         * the compound-tag keys used by read and write.
         */
        private final Map<Long, Map<String, Long>> extracted = new HashMap<>();
        /** Zusätzlicher Vorrat über den Grundreichtum hinaus. */
        private final Map<Long, Map<String, Long>> bonus = new HashMap<>();

        /**
         * Returns 0 for a chunk or id that was never recorded.
         */
        long bonus(ChunkPos c, ResourceLocation id) {
            return bonus.getOrDefault(c.toLong(), Map.of()).getOrDefault(id.toString(), 0L);
        }

        /**
         * Adds to any existing bonus for the chunk and id, and marks the data dirty so it is
         * saved. A negative amount lowers the bonus.
         */
        public static void addBonus(ServerLevel level, ChunkPos c, ResourceLocation id, long amount) {
            Depletion d = get(level);
            d.bonus.computeIfAbsent(c.toLong(), k -> new HashMap<>()).merge(id.toString(), amount, Long::sum);
            d.setDirty();
        }

        /**
         * Loads the saved data named manufactio_deposits through load() when it exists, otherwise
         * creates an empty instance. The data storage keeps it, so later calls return the same
         * object.
         */
        static Depletion get(ServerLevel level) {
            return level.getDataStorage().computeIfAbsent(
                    new Factory<>(Depletion::new, Depletion::load), "manufactio_deposits");
        }

        long extracted(ChunkPos c, ResourceLocation id) {
            return extracted.getOrDefault(c.toLong(), Map.of()).getOrDefault(id.toString(), 0L);
        }

        /**
         * One unit, the amount extracted for a single pick.
         */
        public static void take(ServerLevel level, ChunkPos c, ResourceLocation id) {
            take(level, c, id, 1);
        }

        public static void take(ServerLevel level, ChunkPos c, ResourceLocation id, long amount) {
            Depletion d = get(level);
            // Amounts add up without a cap; veins() drops a vein once extracted reaches its total.
            d.extracted.computeIfAbsent(c.toLong(), k -> new HashMap<>()).merge(id.toString(), amount, Long::sum);
            d.setDirty();
        }

        /**
         * getCompound yields an empty tag for a missing key, so a save without a bonus section
         * loads with an empty bonus map.
         */
        static Depletion load(CompoundTag tag, HolderLookup.Provider registries) {
            Depletion d = new Depletion();
            read(tag.getCompound("extracted"), d.extracted);
            read(tag.getCompound("bonus"), d.bonus);
            return d;
        }

        /**
         * Chunk keys are decimal strings of ChunkPos.toLong; Long.parseLong throws on any key that
         * is not numeric.
         */
        private static void read(CompoundTag tag, Map<Long, Map<String, Long>> into) {
            for (String chunk : tag.getAllKeys()) {
                CompoundTag t = tag.getCompound(chunk);
                Map<String, Long> m = new HashMap<>();
                for (String id : t.getAllKeys()) m.put(id, t.getLong(id));
                into.put(Long.parseLong(chunk), m);
            }
        }

        /**
         * Inverse of read: the chunk long becomes its string key, and each id maps to a long tag.
         */
        private static CompoundTag write(Map<Long, Map<String, Long>> from) {
            CompoundTag tag = new CompoundTag();
            from.forEach((chunk, m) -> {
                CompoundTag t = new CompoundTag();
                m.forEach(t::putLong);
                tag.put(Long.toString(chunk), t);
            });
            return tag;
        }

        @Override
        public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
            tag.put("extracted", write(extracted));
            tag.put("bonus", write(bonus));
            return tag;
        }
    }
}
