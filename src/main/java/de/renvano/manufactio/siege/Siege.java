package de.renvano.manufactio.siege;

import de.renvano.manufactio.Manufactio;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Hostile mobs get a wider awareness, occasionally a tool, and goals for
 * digging, pillaring and griefing. All block changes respect mobGriefing.
 */
@EventBusSubscriber(modid = "manufactio")
public final class Siege {
    /**
     * Only static handlers and goal classes; never instantiated.
     */
    private Siege() {}

    public static final TagKey<Block> DIGGABLE = TagKey.create(Registries.BLOCK, Manufactio.id("siege_diggable"));
    public static final TagKey<Block> GRIEFABLE = TagKey.create(Registries.BLOCK, Manufactio.id("siege_griefable"));
    public static final TagKey<EntityType<?>> DIGGERS =
            TagKey.create(Registries.ENTITY_TYPE, Manufactio.id("siege_diggers"));
    public static final TagKey<EntityType<?>> BUILDERS =
            TagKey.create(Registries.ENTITY_TYPE, Manufactio.id("siege_builders"));

    /**
     * Compared squared: 32 * 32 = 1024.
     */
    static final int XRAY = 32;
    static final int AWARENESS = 64;
    static final float WEB_CHANCE = 0.10f;
    static final float TOOL_CHANCE = 0.15f;

    /**
     * Read at each change, so toggling the gamerule takes effect immediately.
     */
    static boolean griefing(Level level) {
        return level.getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING);
    }

    @SubscribeEvent
    static void join(EntityJoinLevelEvent e) {
        if (e.getLevel().isClientSide()) return;
        // Needs both: Mob for the goal selectors, Enemy to limit this to hostiles.
        if (!(e.getEntity() instanceof Mob mob) || !(mob instanceof Enemy)) return;
        // Persistent flag: range and tool are rolled once; goals are re-added on every load.
        if (mob.getPersistentData().getBoolean("manufactio_siege")) {
            addGoals(mob);
            return;
        }
        mob.getPersistentData().putBoolean("manufactio_siege", true);
        // Awareness: only raise the attribute, never lower it.
        AttributeInstance follow = mob.getAttribute(Attributes.FOLLOW_RANGE);
        // Mobs without the attribute keep their range.
        if (follow != null && follow.getBaseValue() < AWARENESS) follow.setBaseValue(AWARENESS);
        // Only empty-handed diggers roll: 15%, then an even split, so 7.5% each for pickaxe and
        // shovel.
        if (mob.getType().is(DIGGERS)
                && mob.getMainHandItem().isEmpty()
                && mob.getRandom().nextFloat() < TOOL_CHANCE) {
            mob.setItemSlot(
                    EquipmentSlot.MAINHAND,
                    new ItemStack(mob.getRandom().nextBoolean() ? Items.STONE_PICKAXE : Items.IRON_SHOVEL));
        }
        addGoals(mob);
    }

    static void addGoals(Mob mob) {
        // Players are targeted through walls within XRAY blocks: the goal's conditions check line of
        // sight unless told to ignore it; mustSee false only keeps an unseen target.
        mob.targetSelector.addGoal(
                3,
                new NearestAttackableTargetGoal<>(
                        mob, Player.class, 10, false, false, p -> p.distanceToSqr(mob) <= XRAY * XRAY) {
                    {
                        targetConditions.ignoreLineOfSight();
                    }
                });
        // Priority 1 runs ahead of griefing at 6; lower numbers win.
        if (mob.getType().is(DIGGERS)) {
            mob.goalSelector.addGoal(1, new DigGoal(mob));
        }
        if (mob.getType().is(BUILDERS)) {
            mob.goalSelector.addGoal(1, new PillarGoal(mob));
        }
        // Every hostile mob gets this, not only tagged types.
        mob.goalSelector.addGoal(6, new GriefGoal(mob));
    }

    /** Breaking state shared by DigGoal and GriefGoal. */
    abstract static class Breaker extends Goal {
        final Mob mob;
        BlockPos breaking;
        int breakTicks;

        Breaker(Mob mob) {
            this.mob = mob;
        }

        /**
         * Otherwise tick runs only every other tick and breaking would take twice as long.
         */
        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public void stop() {
            reset();
        }

        void reset() {
            // Progress -1 removes the crack overlay shown under this mob's id.
            if (breaking != null) mob.level().destroyBlockProgress(mob.getId(), breaking, -1);
            breaking = null;
            breakTicks = 0;
        }

        /** Raises the break progress by one tick; true once the block is destroyed. */
        boolean chew(BlockPos target) {
            // A new target restarts progress at zero.
            if (!target.equals(breaking)) {
                reset();
                breaking = target;
            }
            BlockState state = mob.level().getBlockState(target);
            float speed = mob.getMainHandItem().getDestroySpeed(state);
            // Dirt (hardness 0.5) with a pickaxe (speed 1) takes 0.5 * 60 / 1 = 30 ticks; stone
            // (1.5) with a stone pickaxe (speed 4) takes 22.5. Never under 10 ticks, and speeds
            // below 1 count as 1.
            float needed = Math.max(10f, state.getDestroySpeed(mob.level(), target) * 60f / Math.max(1f, speed));
            mob.getLookControl().setLookAt(Vec3.atCenterOf(target));
            // Swing every 15 ticks while breaking.
            if (++breakTicks % 15 == 0) mob.swing(InteractionHand.MAIN_HAND);
            // Crack stage 0 to 10; 15 of 30 ticks gives 5.
            mob.level().destroyBlockProgress(mob.getId(), target, (int) (breakTicks / needed * 10));
            if (breakTicks < needed) return false;
            mob.level().destroyBlock(target, true, mob); // drops the block
            reset();
            return true;
        }
    }

    static class DigGoal extends Breaker {
        private int stuck;
        private long lastCheck;
        private double lastDist;

        DigGoal(Mob mob) {
            super(mob);
            setFlags(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            LivingEntity t = mob.getTarget();
            // Any held item enables digging, not just tools.
            if (t == null || !griefing(mob.level()) || mob.getMainHandItem().isEmpty()) return false;
            // Within 2 blocks (4 squared) the mob attacks instead.
            if (mob.distanceToSqr(t) < 4.0) return false;
            long now = mob.level().getGameTime();
            // Sampled once per 20 ticks; a sample counts as stuck unless the squared distance fell
            // by more than 1. E.g. 50 to 49.5 counts, 50 to 48 resets to 0.
            if (now - lastCheck >= 20) {
                double d = mob.distanceToSqr(t);
                stuck = d > lastDist - 1.0 ? stuck + 20 : 0;
                lastDist = d;
                lastCheck = now;
            }
            // Not closing in for about three seconds: something is in the way.
            return stuck >= 60 && blockInTheWay(t) != null;
        }

        @Override
        public boolean canContinueToUse() {
            // Ends when tick finds no further block to break, or with mobGriefing off.
            return mob.getTarget() != null && breaking != null && griefing(mob.level());
        }

        @Override
        public void start() {
            // May be null if the world changed since canUse; canContinueToUse then ends the goal.
            breaking = blockInTheWay(mob.getTarget());
        }

        @Override
        public void tick() {
            if (breaking == null) return;
            if (!chew(breaking)) return;
            // Through to the next block; no target -> canContinueToUse ends it.
            stuck = 0;
            LivingEntity t = mob.getTarget();
            if (t != null) breaking = blockInTheWay(t);
        }

        BlockPos blockInTheWay(LivingEntity t) {
            Vec3 to = t.position().subtract(mob.position());
            // Horizontal only, so the front block is always at the mob's own height.
            Direction d = Direction.getNearest(to.x, 0, to.z);
            BlockPos front = mob.blockPosition().relative(d);
            // Target above: clear headroom first; below: dig down in front; level: head, then feet.
            BlockPos[] order = to.y > 1
                    ? new BlockPos[] {mob.blockPosition().above(2), front.above(), front, front.above(2)}
                    : to.y < -1
                            ? new BlockPos[] {front.below(), front, front.above(), mob.blockPosition().below()}
                            : new BlockPos[] {front.above(), front};
            for (BlockPos p : order) {
                BlockState s = mob.level().getBlockState(p);
                // Diggable blocks without collision are passable and skipped.
                if (s.is(DIGGABLE) && !s.getCollisionShape(mob.level(), p).isEmpty()) return p;
            }
            return null;
        }
    }

    /**
     * Climbs towards a target above by jumping and placing cobblestone
     * beneath itself, up to 12 blocks.
     */
    static class PillarGoal extends Goal {
        private final Mob mob;
        private int cooldown;
        private int height;

        PillarGoal(Mob mob) {
            this.mob = mob;
            setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.JUMP));
        }

        @Override
        public boolean canUse() {
            LivingEntity t = mob.getTarget();
            // Short-circuit: cooldown only counts down while the earlier checks pass, so after a
            // placement the mob waits 10 grounded checks.
            if (t == null || !griefing(mob.level()) || !mob.onGround() || --cooldown > 0) return false;
            double dy = t.getY() - mob.getY();
            double dxz = Math.hypot(t.getX() - mob.getX(), t.getZ() - mob.getZ());
            // Target 2 to 12 blocks higher, within 4 horizontally, and no path in progress.
            return dy >= 2 && dy <= 12 && dxz < 4 && mob.getNavigation().isDone();
        }

        @Override
        public void start() {
            height = 0;
        }

        @Override
        public boolean canContinueToUse() {
            LivingEntity t = mob.getTarget();
            // Ends with mobGriefing off, after 12 placed blocks or once the target is less than 1 block above the
            // standing mob; mid-jump the mob is higher, so the height is only compared on ground.
            return t != null && griefing(mob.level()) && height < 12 && (!mob.onGround() || t.getY() - mob.getY() >= 1);
        }

        @Override
        public void tick() {
            if (mob.onGround()) mob.getJumpControl().jump();
            BlockPos below = mob.blockPosition();
            // Places only near the top of the jump, into air with a solid block below, so every
            // cobblestone rests on support.
            if (!mob.onGround()
                    && mob.getDeltaMovement().y < 0.05
                    && mob.level().getBlockState(below).isAir()
                    && mob.level().getBlockState(below.below()).isSolid()) {
                mob.level().setBlockAndUpdate(below, Blocks.COBBLESTONE.defaultBlockState());
                // Lifts the mob onto the new block instead of leaving it inside.
                mob.setPos(mob.getX(), below.getY() + 1, mob.getZ());
                height++;
                cooldown = 10;
            }
        }
    }

    /** Without a target, occasionally walks to a nearby griefable block and breaks it. */
    static class GriefGoal extends Breaker {
        GriefGoal(Mob mob) {
            super(mob);
            setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            if (mob.getTarget() != null || !griefing(mob.level())) return false;
            // About once per 200 checks.
            if (mob.getRandom().nextInt(200) != 0) return false; // low chance per check
            breaking = find();
            return breaking != null;
        }

        @Override
        public boolean canContinueToUse() {
            // Ends when a target appears, mobGriefing is turned off or the block stops being griefable.
            return mob.getTarget() == null
                    && griefing(mob.level())
                    && breaking != null
                    && mob.level().getBlockState(breaking).is(GRIEFABLE);
        }

        @Override
        public void tick() {
            if (breaking == null) return;
            // Walks until within sqrt(6), about 2.45 blocks, of the block centre.
            if (mob.distanceToSqr(Vec3.atCenterOf(breaking)) > 6.0) {
                mob.getNavigation().moveTo(breaking.getX() + 0.5, breaking.getY(), breaking.getZ() + 0.5, 1.0);
                return;
            }
            mob.getNavigation().stop();
            // After the block breaks, reset clears breaking and canContinueToUse ends the goal.
            chew(breaking);
        }

        private BlockPos find() {
            // Scans 9 x 5 x 9 = 405 positions and takes the first match in iteration order, not
            // the nearest.
            for (BlockPos p : BlockPos.betweenClosed(
                    mob.blockPosition().offset(-4, -2, -4), mob.blockPosition().offset(4, 2, 4))) {
                // betweenClosed reuses one mutable position, so the hit must be copied.
                if (mob.level().getBlockState(p).is(GRIEFABLE)) return p.immutable();
            }
            return null;
        }
    }

    /** Fires of creeper blasts, lit at the end of the server tick, once the blasts have cleared their cells. */
    private static final List<Runnable> NAPALM = new ArrayList<>();

    /** Creeper explosions set fire on about a third of the blasted cells that rest on ground the blast leaves standing. */
    @SubscribeEvent
    static void napalm(ExplosionEvent.Detonate e) {
        // Only explosions whose direct source is a creeper.
        if (!(e.getExplosion().getDirectSourceEntity() instanceof Creeper) || !griefing(e.getLevel())) return;
        Level level = e.getLevel();
        // The list holds air cells too; after this event the blast clears every cell in it, fire
        // put there included.
        Set<BlockPos> blasted = new HashSet<>(e.getAffectedBlocks());
        for (BlockPos p : e.getAffectedBlocks()) {
            // Each cell rolls independently, 1 in 3.
            if (level.random.nextInt(3) != 0) continue;
            BlockPos below = p.below();
            if (!blasted.contains(below) && !level.getBlockState(below).isAir()) {
                NAPALM.add(() -> {
                    if (level.getBlockState(p).isAir()) level.setBlock(p, BaseFireBlock.getState(level, p), Block.UPDATE_ALL_IMMEDIATE);
                });
            }
        }
    }

    @SubscribeEvent
    static void ignite(ServerTickEvent.Post e) {
        NAPALM.forEach(Runnable::run);
        NAPALM.clear();
    }

    /** Spiders sometimes place a cobweb at the victim's position on a hit. */
    @SubscribeEvent
    static void webbing(LivingIncomingDamageEvent e) {
        // Counts hits where the spider is the attacker.
        if (!(e.getSource().getEntity() instanceof Spider spider)) return;
        var victim = e.getEntity();
        Level level = victim.level();
        if (level.isClientSide() || !griefing(level) || spider.getRandom().nextFloat() >= WEB_CHANCE) return;
        BlockPos p = victim.blockPosition();
        // Only replaceable blocks such as air are turned into cobweb.
        if (level.getBlockState(p).canBeReplaced()) {
            level.setBlockAndUpdate(p, Blocks.COBWEB.defaultBlockState());
        }
    }
}
