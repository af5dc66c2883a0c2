/*
 * Declares the server config values for nest attacks, evolution and polluted earth on one shared
 * `ModConfigSpec` builder, each with a range and a default. `SPEC` is built from that builder
 * after all definitions, and the values are read through `get()` by code such as `AttackEvents`
 * and `AttackGoal`.
 */
package de.renvano.manufactio.attack;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Einstellungen für die Angriffe der Nester, die Evolution und die verseuchte Erde.
 */
public final class AttackConfig {
    /**
     * Static fields run in textual order, so each definition below is added to this builder before
     * `SPEC` is built.
     */
    static final ModConfigSpec.Builder B = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue ENABLED =
            B.comment("Verschmutzung löst Angriffe aus Nestern aus")
                    .define("attacksEnabled", true);

    /**
     * A value of 0 allows nests right up to the world spawn.
     */
    public static final ModConfigSpec.IntValue SAFE_RADIUS =
            B.comment("Keine Nester in diesem Radius um den Weltspawn (Startzone)")
                    .defineInRange("safeRadius", 320, 0, 10000);

    public static final ModConfigSpec.DoubleValue ANGER_PER_POLLUTION =
            B.comment("Wut, die ein Nest pro Sekunde je Verschmutzungseinheit in Reichweite sammelt")
                    .defineInRange("angerPerPollution", 0.02, 0.0, 100.0);

    /**
     * The minimum is 1, so a wave never costs nothing.
     */
    public static final ModConfigSpec.IntValue WAVE_COST =
            B.comment("Wut, die eine Angriffswelle kostet")
                    .defineInRange("waveCost", 600, 1, 1_000_000);

    public static final ModConfigSpec.IntValue MAX_WAVE =
            B.comment("Maximale Gegner pro Welle (bei Evolution 1)")
                    .defineInRange("maxWaveSize", 12, 1, 100);

    public static final ModConfigSpec.IntValue SEARCH_RADIUS =
            B.comment("Wie weit (Chunks) ein Nest nach der Verschmutzungsquelle sucht")
                    .defineInRange("searchRadius", 8, 1, 32);

    /* Verschmutzung * Faktor ergibt Evolution je Minute. */
    public static final ModConfigSpec.DoubleValue EVOLUTION_PER_POLLUTION =
            B.comment("Evolution je Verschmutzungseinheit und Minute (Factorio: Verschmutzung treibt die Evolution)")
                    .defineInRange("evolutionPerPollution", 0.0000004, 0.0, 1.0);

    /**
     * `AttackEvents` adds this value plus pollution times `evolutionPerPollution` once a minute.
     * With the defaults and a pollution sum of 1000, that is 0.0002 + 0.0004 = 0.0006 per minute.
     */
    public static final ModConfigSpec.DoubleValue EVOLUTION_PER_MINUTE =
            B.comment("Evolution je Minute Spielzeit")
                    .defineInRange("evolutionPerMinute", 0.0002, 0.0, 1.0);

    public static final ModConfigSpec.DoubleValue EVOLUTION_PER_NEST =
            B.comment("Evolution je zerstörtem Nest")
                    .defineInRange("evolutionPerNestKill", 0.002, 0.0, 1.0);

    /**
     * The threshold is compared against the summed pollution of a chunk and its neighbours, and 0
     * switches the conversion off.
     */
    public static final ModConfigSpec.IntValue EARTH_THRESHOLD =
            B.comment("Ab dieser Verschmutzung (Chunk + Nachbarn) kippt Boden zu verseuchter Erde um, 0 = aus")
                    .defineInRange("pollutedEarthThreshold", 60, 0, 1_000_000);

    /**
     * `SPEC` must stay below every definition, because a value defined after `build()` would not
     * belong to the built spec.
     */
    public static final ModConfigSpec SPEC = B.build();

    /**
     * Only static members are used, so no instances are made.
     */
    private AttackConfig() {}
}
