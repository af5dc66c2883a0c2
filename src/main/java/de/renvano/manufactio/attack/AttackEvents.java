/*
 * Static NeoForge event handlers for the attack system. On the server, each joining mob is handed
 * to `AttackGoal.attach`. Once a minute, on the overworld tick, pollution is summed over the 5×5
 * chunks around every player in every dimension and turned into evolution. The `/manufactio`
 * command tree is registered with the subcommands `evolution`, `pollution`, `deposit add`, `dump`
 * and `attack`.
 */
package de.renvano.manufactio.attack;

import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.LongArgumentType;

import de.renvano.manufactio.mining.Deposits;

import java.util.HashSet;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Hängt das Angriffsziel an Mobs mit Angriffsbefehl, treibt die Evolution aus
 * Verschmutzung und Zeit und registriert die Befehle.
 */
@EventBusSubscriber(modid = "manufactio")
public final class AttackEvents {
    /**
     * Only static handlers are used, so no instances are made.
     */
    private AttackEvents() {}

    @SubscribeEvent
    static void onJoin(EntityJoinLevelEvent e) {
        // Client worlds are skipped. `attach` itself decides whether the mob gets a goal.
        if (!e.getLevel().isClientSide && e.getEntity() instanceof Mob m) {
            AttackGoal.attach(m);
        }
    }

    @SubscribeEvent
    static void onTick(LevelTickEvent.Post e) {
        // The level tick event fires for every loaded level, so it is limited to the overworld, or
        // evolution would be added once per dimension. 1200 game ticks are one minute at 20 ticks
        // per second.
        if (!(e.getLevel() instanceof ServerLevel level) || level.getGameTime() % 1200L != 0
                || level != level.getServer().overworld()) {
            return;
        }
        // Verschmutzung um alle Spieler, einmal pro Chunk und Dimension.
        Set<Long> seen = new HashSet<>();
        // The value is a `long` so that the sum over many players and chunks does not overflow an
        // `int`.
        long pollution = 0;
        for (ServerLevel l : level.getServer().getAllLevels()) {
            for (var p : l.players()) {
                ChunkPos c = p.chunkPosition();
                for (int dx = -2; dx <= 2; dx++) {
                    for (int dz = -2; dz <= 2; dz++) {
                        ChunkPos n = new ChunkPos(c.x + dx, c.z + dz);
                        // The chunk key is XORed with the dimension hash so equal chunk
                        // coordinates in different dimensions count separately. Overlapping 5×5
                        // areas are measured only once: two players in the same chunk give 25
                        // measurements, not 50.
                        if (seen.add(n.toLong() ^ l.dimension().hashCode())) {
                            pollution += Pollution.measure(l, n);
                        }
                    }
                }
            }
        }
        // Evolution grows only while someone is online. The time term is added even when pollution
        // is 0, giving 0.0002 per minute with the defaults.
        if (level.getServer().getPlayerCount() > 0) {
            Evolution.get(level).add(AttackConfig.EVOLUTION_PER_MINUTE.get()
                    + pollution * AttackConfig.EVOLUTION_PER_POLLUTION.get());
        }
    }

    @SubscribeEvent
    static void onCommands(RegisterCommandsEvent e) {
        e.getDispatcher().register(Commands.literal("manufactio")
                .then(Commands.literal("evolution")
                        .executes(c -> {
                            // Evolution lies between 0 and 1 and is shown as a percentage with one
                            // decimal. For example, 0.1234 displays as "12.3" and the command
                            // returns 12.
                            double v = Evolution.get(c.getSource().getLevel()).value();
                            c.getSource().sendSuccess(() -> Component.translatable(
                                    "message.manufactio.evolution", String.format("%.1f", v * 100)), false);
                            return (int) (v * 100);
                        })
                        .then(Commands.literal("set").requires(s -> s.hasPermission(2))
                                .then(Commands.argument("value", DoubleArgumentType.doubleArg(0, 1))
                                        .executes(c -> {
                                            Evolution.get(c.getSource().getLevel()).set(
                                                    DoubleArgumentType.getDouble(c, "value"));
                                            return 1;
                                        }))))
                .then(Commands.literal("pollution")
                        .executes(c -> {
                            var l = c.getSource().getLevel();
                            ChunkPos here = new ChunkPos(BlockPos.containing(c.getSource().getPosition()));
                            // Pollution is measured for the chunk at the source position and for
                            // its surroundings, and the chunk's own value becomes the command
                            // result.
                            int v = Pollution.measure(l, here);
                            int around = Pollution.around(l, here);
                            c.getSource().sendSuccess(() -> Component.translatable(
                                    "message.manufactio.pollution", v, around), false);
                            return v;
                        }))
                .then(Commands.literal("deposit").requires(s -> s.hasPermission(2))
                        .then(Commands.literal("add")
                                .then(Commands.argument("deposit", ResourceLocationArgument.id())
                                        .suggests((c, b) -> SharedSuggestionProvider.suggestResource(
                                                Stream.concat(
                                                        Deposits.all().keySet().stream(),
                                                        Deposits.allFluids().keySet().stream()), b))
                                        .then(Commands.argument("amount", LongArgumentType.longArg(1))
                                                .executes(c -> {
                                                    var id = ResourceLocationArgument.getId(c, "deposit");
                                                    // An id is accepted if it appears in either map. Any
                                                    // other id fails with result 0 and changes nothing.
                                                    boolean fluid = Deposits.allFluids().containsKey(id);
                                                    if (!Deposits.all().containsKey(id) && !fluid) {
                                                        c.getSource().sendFailure(Component.literal("Unbekanntes Erzfeld: " + id));
                                                        return 0;
                                                    }
                                                    var at = new ChunkPos(BlockPos.containing(c.getSource().getPosition()));
                                                    long amount = LongArgumentType.getLong(c, "amount");
                                                    // The amount is booked as a bonus for the chunk at
                                                    // the source position.
                                                    Deposits.Depletion.addBonus(
                                                            c.getSource().getLevel(), at, id, amount);
                                                    c.getSource().sendSuccess(() -> Component.translatable(
                                                            "message.manufactio.deposit_added", amount,
                                                            fluid ? BuiltInRegistries.FLUID
                                                                    .get(Deposits.allFluids().get(id).output())
                                                                    .getFluidType().getDescription()
                                                                    : Deposits.all().get(id).item().getDescription()), false);
                                                    return 1;
                                                })))))
                .then(Commands.literal("dump").requires(s -> s.hasPermission(4))
                        .executes(c -> RegistryDump.write(c.getSource().getServer())))
                .then(Commands.literal("attack").requires(s -> s.hasPermission(2))
                        .executes(c -> {
                            // Das nächstgelegene geladene Nest schickt sofort eine Welle los.
                            var l = c.getSource().getLevel();
                            BlockPos here = BlockPos.containing(c.getSource().getPosition());
                            NestBlockEntity nest = null;
                            double best = Double.MAX_VALUE;
                            ChunkPos hc = new ChunkPos(here);
                            // Only loaded chunks are inspected, up to 8 chunks away in each
                            // direction (17 × 17), so the search never loads chunks. The nest with
                            // the smallest squared distance wins.
                            for (int dx = -8; dx <= 8; dx++) {
                                for (int dz = -8; dz <= 8; dz++) {
                                    if (!l.hasChunk(hc.x + dx, hc.z + dz)) continue;
                                    for (var be : l.getChunk(hc.x + dx, hc.z + dz).getBlockEntities().values()) {
                                        if (be instanceof NestBlockEntity n
                                                && n.getBlockPos().distSqr(here) < best) {
                                            best = n.getBlockPos().distSqr(here);
                                            nest = n;
                                        }
                                    }
                                }
                            }
                            if (nest == null) {
                                c.getSource().sendFailure(Component.translatable("message.manufactio.no_nest"));
                                return 0;
                            }
                            // The size of what `launchWave` returns becomes the command's result.
                            return nest.launchWave(l).size();
                        })));
    }
}
