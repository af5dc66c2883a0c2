/*
 * AI goal for mobs that carry an attack target, stored as a packed position in their persistent
 * data. While the mob has no combat target, it walks toward that position. Within `REACH`, it
 * breaks block-entity blocks near the target, then moves on to another one within `RETARGET`, or
 * drops the tag when none is left. Every 40 ticks it checks whether it got closer, and if it did
 * not, it breaks whatever blocks its path. Break progress lives in `breaking` and `breakTicks` and
 * is cleared when the target changes or the goal stops, so no crack overlay is left behind.
 */
package de.renvano.manufactio.attack;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Führt Mobs mit Angriffsbefehl zum Ziel und zerlegt dort in Reichweite Blöcke
 * mit Block-Entity. Steckt das Tier fest, bricht es Hindernisse auf dem Weg weg.
 */
public class AttackGoal extends Goal {
    /**
     * `REACH` is compared with the mob's distance to the target centre and is also the search
     * radius for the block to break. `RETARGET` is the radius for finding the next target.
     * `MAX_HARDNESS` caps the destroy speed of blocks the mob may break.
     */
    static final int REACH = 4;
    static final int RETARGET = 24;
    static final float MAX_HARDNESS = 30;

    private final Mob mob;
    private BlockPos target;
    /**
     * The position currently being broken and the ticks spent on it; `breakTicks` only counts
     * toward that one position.
     */
    private BlockPos breaking;
    private int breakTicks;
    /**
     * Grows by 40 for each 40-tick check without progress and drops to 0 after progress.
     */
    private int stuckTicks;
    /**
     * Starting at the maximum means the first check never counts as stuck.
     */
    private double lastDist = Double.MAX_VALUE;

    AttackGoal(Mob mob) {
        this.mob = mob;
        // Only the move flag is claimed, so goals using other flags can still run alongside.
        setFlags(EnumSet.of(Flag.MOVE));
    }

    /** Wird für alle Mobs aufgerufen; nur Mobs mit Angriffsziel erhalten das Ziel, und nur einmal. */
    public static void attach(Mob mob) {
        // The check for an existing `AttackGoal` keeps a mob that joins a level again from getting
        // a second copy.
        if (mob.getPersistentData().contains(NestBlockEntity.TARGET_TAG)
                && mob.goalSelector.getAvailableGoals().stream()
                .noneMatch(g -> g.getGoal() instanceof AttackGoal)) {
            mob.goalSelector.addGoal(3, new AttackGoal(mob));
        }
    }

    @Override
    public boolean canUse() {
        if (!mob.getPersistentData().contains(NestBlockEntity.TARGET_TAG)) return false;
        // The target is read from the tag on each call, so positions written by `setTarget` take
        // effect, and removing the tag ends the goal.
        target = BlockPos.of(mob.getPersistentData().getLong(NestBlockEntity.TARGET_TAG));
        // Verfolgung hat Vorrang.
        return mob.getTarget() == null;
    }

    @Override
    public boolean canContinueToUse() {
        // Continuing uses the same test, so the goal stops as soon as the mob has a combat target
        // or loses its tag.
        return canUse();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        // Ticking every tick keeps `breakTicks` and the stuck checks counting in real game ticks.
        return true;
    }

    @Override
    public void stop() {
        // Clears any crack overlay when the goal ends in the middle of breaking a block.
        resetBreaking();
    }

    @Override
    public void tick() {
        double dist = mob.position().distanceTo(Vec3.atCenterOf(target));
        if (dist <= REACH) {
            BlockPos victim = nearestMachine(REACH);
            if (victim != null) {
                mob.getLookControl().setLookAt(Vec3.atCenterOf(victim));
                chew(victim);
            } else {
                // Ziel abgearbeitet: nächste Maschine in der Nähe suchen, sonst Angriffsziel aufgeben.
                BlockPos next = nearestMachine(RETARGET);
                // Removing the tag makes `canContinueToUse` false on the next check, which ends
                // the goal.
                if (next != null) setTarget(next);
                else mob.getPersistentData().remove(NestBlockEntity.TARGET_TAG);
            }
            return;
        }

        // A new path is requested only every 10 ticks.
        if (mob.tickCount % 10 == 0) {
            mob.getNavigation().moveTo(target.getX() + 0.5, target.getY(), target.getZ() + 0.5, 1.0);
        }
        // Kaum Annäherung seit der letzten Prüfung: als festgesteckt werten und Hindernis abbauen.
        if (mob.tickCount % 40 == 0) {
            // Example: with `lastDist` at 10, a distance of 9.7 is more than 9.5, so `stuckTicks`
            // becomes 40. A distance of 9.4 resets it to 0.
            stuckTicks = dist > lastDist - 0.5 ? stuckTicks + 40 : 0;
            lastDist = dist;
        }
        if (stuckTicks >= 40) {
            BlockPos wall = blockInTheWay();
            // If nothing breakable blocks the way, the counter is reset and normal walking
            // continues.
            if (wall != null) chew(wall); else stuckTicks = 0;
        }
    }

    /**
     * The tag is written as well, so `canUse` reads the new target and it persists with the mob.
     * Resetting `lastDist` keeps the first check after the switch from counting as stuck.
     */
    private void setTarget(BlockPos p) {
        target = p;
        lastDist = Double.MAX_VALUE;
        mob.getPersistentData().putLong(NestBlockEntity.TARGET_TAG, p.asLong());
        resetBreaking();
    }

    /** Nächster abbaubarer Block mit Block-Entity im Umkreis des Ziels; Nester nie. */
    private BlockPos nearestMachine(int r) {
        // Scans a box of ±r blocks horizontally and ±2 blocks vertically around the target, and
        // keeps the candidate closest to the mob. `immutable()` is needed because `betweenClosed`
        // reuses one mutable position.
        BlockPos best = null;
        double bestD = Double.MAX_VALUE;
        for (BlockPos p : BlockPos.betweenClosed(target.offset(-r, -2, -r), target.offset(r, 2, r))) {
            BlockEntity be = mob.level().getBlockEntity(p);
            if (be != null && !(be instanceof NestBlockEntity) && breakable(p)) {
                double d = p.distSqr(mob.blockPosition());
                if (d < bestD) {
                    bestD = d;
                    best = p.immutable();
                }
            }
        }
        return best;
    }

    private BlockPos blockInTheWay() {
        Vec3 to = Vec3.atCenterOf(target).subtract(mob.position());
        // The nearest horizontal direction toward the target is used. In front of the mob, head
        // height is checked first, then foot height, then two blocks up, and only blocks with a
        // collision shape count.
        Direction d = Direction.getNearest(to.x, 0, to.z);
        BlockPos feet = mob.blockPosition().relative(d);
        for (BlockPos p : new BlockPos[]{feet.above(), feet, feet.above(2)}) {
            if (breakable(p) && !mob.level().getBlockState(p).getCollisionShape(mob.level(), p).isEmpty()) {
                return p;
            }
        }
        return null;
    }

    private boolean breakable(BlockPos p) {
        BlockState s = mob.level().getBlockState(p);
        float h = s.getDestroySpeed(mob.level(), p);
        // A negative destroy speed marks an unbreakable block, and air is never chosen.
        return !s.isAir() && h >= 0 && h <= MAX_HARDNESS;
    }

    private void chew(BlockPos p) {
        // Does nothing when attacks are disabled in the config or the `mobGriefing` game rule is
        // off.
        if (!AttackConfig.ENABLED.get() || !mob.level().getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING)) return;
        // Switching to a different block drops the progress made on the previous one.
        if (!p.equals(breaking)) {
            resetBreaking();
            breaking = p;
        }
        // The ticks needed are hardness × 30, but at least 20. For example, hardness 2 needs 60
        // ticks and hardness 0 needs 20.
        float needed = Math.max(20.0F, mob.level().getBlockState(p).getDestroySpeed(mob.level(), p) * 30.0F);
        breakTicks++;
        if (breakTicks % 20 == 0) {
            mob.swing(InteractionHand.MAIN_HAND);
        }
        mob.level().destroyBlockProgress(mob.getId(), p,
                (int) (breakTicks / needed * 10));
        if (breakTicks >= needed) {
            // The block drops its items, and the mob is passed as the one who broke it.
            mob.level().destroyBlock(p, true, mob);
            resetBreaking();
            // A broken block counts as progress, so the stuck counter starts over.
            stuckTicks = 0;
        }
    }

    private void resetBreaking() {
        if (breaking != null) {
            // Stage -1 removes the crack overlay from the previous block.
            mob.level().destroyBlockProgress(mob.getId(), breaking, -1);
        }
        breaking = null;
        breakTicks = 0;
    }
}
