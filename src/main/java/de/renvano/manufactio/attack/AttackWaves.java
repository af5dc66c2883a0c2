/*
 * Tracks every active attack wave on the server and ends each one once its attackers are gone or
 * its time runs out. start records the spawned mobs by UUID, makes them glow, sounds a horn for
 * players within VIEW and updates the wave once right away. The server tick then updates every
 * wave every 10 ticks: update counts the attackers still alive, fills the red boss bar in
 * proportion and adds or removes players by distance to the target. A wave whose update returns
 * false loses its bar players and is dropped from WAVES. evolve is separate and strengthens a
 * single mob with attribute modifiers, a tier and a name, according to an evolution value from 0
 * to 1.
 */
package de.renvano.manufactio.attack;

import de.renvano.manufactio.Manufactio;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "manufactio")
public final class AttackWaves {
    /**
     * VIEW is a radius in blocks for both the bar and the horn; TIMEOUT is in game ticks, 12000
     * being ten minutes at 20 ticks a second.
     */
    static final int VIEW = 160, TIMEOUT = 12000;

    static final class Wave {
        final ServerLevel level;
        final BlockPos target;
        /**
         * Attackers are kept as UUIDs and looked up in the level on each update, so one that has
         * been removed or is not loaded counts as not alive.
         */
        final List<UUID> attackers = new ArrayList<>();
        final ServerBossEvent bar;
        final long start;

        Wave(ServerLevel level, BlockPos target, Component title) {
            this.level = level;
            this.target = target;
            this.bar = new ServerBossEvent(title, BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.NOTCHED_10);
            this.bar.setDarkenScreen(false);
            this.start = level.getGameTime();
        }
    }

    /**
     * One list for all levels; each wave carries its own level and is looked up there.
     */
    static final List<Wave> WAVES = new ArrayList<>();

    private AttackWaves() {
    }

    public static int active() {
        return WAVES.size();
    }

    public static void start(ServerLevel level, BlockPos target, List<net.minecraft.world.entity.Entity> spawned,
                             Component direction) {
        Wave w = new Wave(level, target, Component.translatable("bossbar.manufactio.wave", direction));
        for (net.minecraft.world.entity.Entity e : spawned) {
            w.attackers.add(e.getUUID());
            if (e instanceof net.minecraft.world.entity.LivingEntity l)
                l.addEffect(new MobEffectInstance(MobEffects.GLOWING, 800));
        }
        WAVES.add(w);
        for (ServerPlayer p : level.players()) {
            // Compares squared distances, so the horn reaches VIEW blocks, as far as the bar.
            if (p.blockPosition().distSqr(target) < VIEW * VIEW)
                level.playSound(null, p.blockPosition(), SoundEvents.RAID_HORN.value(), SoundSource.HOSTILE, 64f, 0.8f);
        }
        // The first update puts nearby players on the bar and sets its progress at once, instead
        // of after the next 10-tick check.
        update(w);
    }

    @SubscribeEvent
    static void tick(ServerTickEvent.Post e) {
        if (WAVES.isEmpty()) return;
        // Waves are checked only on every tenth server tick, so an ending is noticed up to 10
        // ticks late.
        if (e.getServer().getTickCount() % 10 != 0) return;
        Iterator<Wave> it = WAVES.iterator();
        while (it.hasNext()) {
            Wave w = it.next();
            if (!update(w)) {
                // Players are taken off the bar before the wave is dropped; once the wave is out
                // of the list nothing would remove them later.
                w.bar.removeAllPlayers();
                it.remove();
            }
        }
    }

    /**
     * @return true solange die Welle noch zu tun hat.
     */
    static boolean update(Wave w) {
        int alive = 0;
        for (UUID id : w.attackers) {
            net.minecraft.world.entity.Entity e = w.level.getEntity(id);
            if (e != null && e.isAlive()) alive++;
        }
        boolean timeout = w.level.getGameTime() - w.start > TIMEOUT;
        // A wave ends when no attacker is alive or more than TIMEOUT ticks have passed since
        // start.
        if (alive == 0 || timeout) {
            // Only a wave with no attackers left counts as repelled; a timeout ends it without a
            // message or sound.
            if (alive == 0) {
                // The message goes to the players on the bar at this point, meaning those who were
                // within VIEW at the last update.
                for (ServerPlayer p : w.bar.getPlayers()) {
                    p.sendSystemMessage(Component.translatable("message.manufactio.wave_repelled")
                            .withStyle(ChatFormatting.GREEN));
                    w.level.playSound(null, p.blockPosition(), SoundEvents.UI_TOAST_CHALLENGE_COMPLETE,
                            SoundSource.PLAYERS, 0.8f, 1.1f);
                }
            }
            return false;
        }
        // alive is above 0 here, so the list is not empty; for example 3 of 5 attackers alive
        // gives progress 0.6.
        w.bar.setProgress(alive / (float) w.attackers.size());
        // Iterates over a copy because removing players while going through the bar's own
        // collection would change it mid-loop; this drops players who left for another level,
        // which the loop below never sees.
        for (ServerPlayer p : List.copyOf(w.bar.getPlayers())) if (p.level() != w.level) w.bar.removePlayer(p);
        for (ServerPlayer p : w.level.players()) {
            boolean near = p.blockPosition().distSqr(w.target) < VIEW * VIEW;
            if (near && !w.bar.getPlayers().contains(p)) w.bar.addPlayer(p);
            if (!near && w.bar.getPlayers().contains(p)) w.bar.removePlayer(p);
        }
        return true;
    }

    /**
     * Wertet Gegner je nach Evolution auf; Varianten bekommen zusätzlich Größe und Namen.
     */
    public static void evolve(net.minecraft.world.entity.Mob m, double evo, net.minecraft.util.RandomSource rnd) {
        String tier = null;
        // Without a tier a mob gets (1 + evo) times its base health, for example 1.5 times at evo
        // 0.5, and 0.6 * evo extra damage.
        double hp = 1 + evo, dmg = evo * 0.6, scale = 0;
        // The tiers are tried strongest first, each needing its own roll: at evo 0.9 behemoth
        // comes with chance 0.15 * 1.5 = 0.225, otherwise big with chance 0.55, otherwise medium
        // with chance 0.5.
        if (evo > 0.75 && rnd.nextDouble() < (evo - 0.75) * 1.5) {
            tier = "behemoth";
            hp = 4 + evo * 2;
            dmg = 1.5;
            scale = 0.7;
        } else if (evo > 0.45 && rnd.nextDouble() < evo - 0.35) {
            tier = "big";
            hp = 2.5 + evo;
            dmg = 0.9;
            scale = 0.35;
        } else if (evo > 0.2 && rnd.nextDouble() < 0.5) {
            tier = "medium";
            hp = 1.6 + evo;
            dmg = 0.4;
            scale = 0.15;
        }
        // Each amount is a multiple of the base value, so hp - 1 is the extra; a behemoth at evo 1
        // has hp 6 and gets +500%, six times its base health.
        modify(m, Attributes.MAX_HEALTH, "evolution_health", hp - 1);
        modify(m, Attributes.ATTACK_DAMAGE, "evolution_damage", dmg);
        // Speed grows with evo whatever the tier, up to +15% of the base at evo 1.
        modify(m, Attributes.MOVEMENT_SPEED, "evolution_speed", evo * 0.15);
        if (tier != null) {
            modify(m, Attributes.SCALE, "evolution_scale", scale);
            // The tier's scale amount is used for knockback resistance as well.
            modify(m, Attributes.KNOCKBACK_RESISTANCE, "evolution_knockback", scale);
            m.setCustomName(Component.translatable("entity.manufactio.variant." + tier, m.getType().getDescription()));
        }
        // Max health has just gone up, so the mob is healed to the new maximum instead of keeping
        // its old health.
        m.setHealth(m.getMaxHealth());
    }

    private static void modify(net.minecraft.world.entity.Mob m,
                               net.minecraft.core.Holder<net.minecraft.world.entity.ai.attributes.Attribute> attr,
                               String name, double amount) {
        var a = m.getAttribute(attr);
        // A missing attribute or an amount of 0 or less adds nothing, so at evo 0 a mob keeps all
        // its base values.
        if (a == null || amount <= 0) return;
        var id = Manufactio.id(name);
        // Any modifier with the same id is removed first, so calling evolve again replaces the
        // earlier bonus instead of stacking on it.
        a.removeModifier(id);
        a.addPermanentModifier(new net.minecraft.world.entity.ai.attributes.AttributeModifier(
                id, amount, net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
    }
}
