/*
 * Loads the list of possible attackers from data-pack JSON and builds waves from it. On each
 * resource reload, every file under "manufactio/attackers" is decoded with Attacker.CODEC; entries
 * that fail to parse are logged and dropped, as are those whose entity id is not registered. The
 * result replaces the static list all as a whole. wave picks from that list the entries allowed at
 * the given evolution and draws them by weight until a budget that grows with evolution is spent.
 */
package de.renvano.manufactio.attack;

import com.google.gson.Gson;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AddReloadListenerEvent;

@EventBusSubscriber(modid = "manufactio")
public final class Attackers {
    /**
     * @param cost Budgetkosten eines Gegners in der Welle.
     */
    public record Attacker(ResourceLocation entity, float minEvolution, float maxEvolution,
                           int weight, int cost) {
        /**
         * Fields missing from the JSON default to minimum evolution 0, maximum 1, weight 10 and
         * cost 1, so a file with only "entity" takes part at every evolution.
         */
        static final Codec<Attacker> CODEC = RecordCodecBuilder.create(i -> i.group(
                net.minecraft.resources.ResourceLocation.CODEC.fieldOf("entity").forGetter(Attacker::entity),
                Codec.FLOAT.optionalFieldOf("min_evolution", 0f).forGetter(Attacker::minEvolution),
                Codec.FLOAT.optionalFieldOf("max_evolution", 1f).forGetter(Attacker::maxEvolution),
                Codec.INT.optionalFieldOf("weight", 10).forGetter(Attacker::weight),
                Codec.INT.optionalFieldOf("cost", 1).forGetter(Attacker::cost)).apply(i, Attacker::new));

        public EntityType<?> type() {
            return BuiltInRegistries.ENTITY_TYPE.get(entity);
        }
    }

    static List<Attacker> all = List.of();

    private Attackers() {
    }

    @SubscribeEvent
    static void onReload(AddReloadListenerEvent e) {
        // Each JSON file in that folder of every data pack becomes one map entry keyed by its id.
        e.addListener(new SimpleJsonResourceReloadListener(new Gson(), "manufactio/attackers") {
            @Override
            protected void apply(Map<ResourceLocation, com.google.gson.JsonElement> map, ResourceManager rm,
                                 net.minecraft.util.profiling.ProfilerFiller p) {
                List<Attacker> out = new ArrayList<>();
                map.forEach((id, json) -> Attacker.CODEC.parse(JsonOps.INSTANCE, json)
                        .resultOrPartial(err -> LogUtils.getLogger().error("Angreifer {} ungültig: {}", id, err))
                        .filter(a -> BuiltInRegistries.ENTITY_TYPE.containsKey(a.entity()))
                        .ifPresent(out::add));
                // The whole list is swapped for the new one, so attackers whose files were removed
                // disappear after a reload.
                all = out;
            }
        });
    }

    /**
     * Stellt eine Welle passend zur Evolution zusammen: das Budget wächst mit der
     * Evolution, Gegner werden gewichtet gezogen, bis es aufgebraucht ist.
     */
    public static List<EntityType<?>> wave(double evolution, RandomSource rnd) {
        // Both evolution bounds are inclusive. Attackers of weight 0 or less are never drawn.
        List<Attacker> pool = all.stream()
                .filter(a -> evolution >= a.minEvolution() && evolution <= a.maxEvolution() && a.weight() > 0).toList();
        List<EntityType<?>> out = new ArrayList<>();
        if (pool.isEmpty()) return out;
        // At evolution 0 the budget is always 3; if MAX_WAVE were 20, evolution 0.5 would give 3 +
        // round(8.5) = 3 + 9 = 12.
        int budget = 3 + (int) Math.round((AttackConfig.MAX_WAVE.get() - 3) * evolution);
        int total = pool.stream().mapToInt(Attacker::weight).sum();
        while (budget > 0) {
            // roll lies in [0, total) and the weights are subtracted in pool order until it drops
            // below 0; with weights 10 and 30, rolls 0 to 9 pick the first and 10 to 39 the
            // second.
            int roll = rnd.nextInt(total);
            for (Attacker a : pool) {
                roll -= a.weight();
                if (roll < 0) {
                    out.add(a.type());
                    // Each pick costs at least 1, so the loop always ends even for a cost of 0 or
                    // less; the last pick can overshoot, for example budget 1 and cost 3 still
                    // draw that attacker.
                    budget -= Math.max(1, a.cost());
                    break;
                }
            }
        }
        return out;
    }
}
