// Stand-in for Minecraft 1.21.1 (host): what a game test sees of its test area; holds the test's run state.
package net.minecraft.gametest.framework;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class GameTestHelper {
	private record Delayed(long at, Runnable task) {}
	final ServerLevel level;
	final BlockPos origin;
	final AABB area;
	final int timeoutTicks;
	final List<Runnable> eachTick = new ArrayList<>(), conditions = new ArrayList<>();
	final List<Delayed> delayed = new ArrayList<>();
	long tick;
	boolean done, passed;
	String failure;
	String lastCondition;

	GameTestHelper(ServerLevel level, BlockPos origin, AABB area, int timeoutTicks) {
		this.level = level;
		this.origin = origin;
		this.area = area;
		this.timeoutTicks = timeoutTicks;
	}

	public ServerLevel getLevel() { return level; }
	/**
	 * Only offsets by the origin; the game also applies the test's rotation here, and templates in
	 * this runner are placed unrotated.
	 */
	public BlockPos absolutePos(BlockPos pos) { return pos.offset(origin); }
	public BlockState getBlockState(BlockPos pos) { return level.getBlockState(absolutePos(pos)); }
	public void setBlock(BlockPos pos, Block block) { setBlock(pos, block.defaultBlockState()); }
	public void setBlock(BlockPos pos, BlockState state) { level.setBlock(absolutePos(pos), state, 3); }
	public void destroyBlock(BlockPos pos) { level.destroyBlock(absolutePos(pos), false); }

	@SuppressWarnings("unchecked")
	public <T extends BlockEntity> T getBlockEntity(BlockPos pos) { return (T) level.getBlockEntity(absolutePos(pos)); }

	/**
	 * No check that create returned an entity, unlike the game, which throws naming the type.
	 */
	public <E extends Entity> E spawn(EntityType<E> type, BlockPos pos) {
		E e = type.create(level);
		BlockPos at = absolutePos(pos);
		e.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5);
		level.addFreshEntity(e);
		return e;
	}

	public ItemEntity spawnItem(Item item, float x, float y, float z) {
		ItemEntity e = new ItemEntity(level, origin.getX() + x, origin.getY() + y, origin.getZ() + z, new ItemStack(item, 1));
		e.setDeltaMovement(0, 0, 0);
		level.addFreshEntity(e);
		return e;
	}

	@SuppressWarnings("unchecked")
	public <T extends Entity> List<T> getEntities(EntityType<T> type) {
		return (List<T>) level.getEntitiesOfClass(Entity.class, area, e -> e.isAlive() && e.getType() == type);
	}

	/**
	 * The game instead returns a plain Player subclass, not a ServerPlayer, whose spectator and
	 * creative checks follow gameType.
	 */
	public Player makeMockPlayer(GameType gameType) {
		ServerPlayer p = ServerPlayer.standIn(level);
		p.setGameMode(gameType);
		return p;
	}

	public void assertBlockPresent(Block block, BlockPos pos) {
		Block found = getBlockState(pos).getBlock();
		if (found != block) throw new GameTestAssertException("Expected " + block + ", got " + found + " at " + pos);
	}

	public void assertBlockNotPresent(Block block, BlockPos pos) {
		if (getBlockState(pos).getBlock() == block) throw new GameTestAssertException("Did not expect " + block + " at " + pos);
	}

	public void assertTrue(boolean condition, String message) { if (!condition) throw new GameTestAssertException(message); }
	public void succeed() { finish(true, null); }
	public void succeedWhen(Runnable condition) { conditions.add(condition); }
	public void runAfterDelay(long delay, Runnable task) { delayed.add(new Delayed(tick + delay, task)); }
	public void onEachTick(Runnable task) { eachTick.add(task); }

	void finish(boolean ok, String message) {
		if (done) return;
		done = true;
		passed = ok;
		failure = message;
	}

	void start(Method method) {
		try {
			method.invoke(null, this);
		} catch (ReflectiveOperationException e) {
			fault(e instanceof InvocationTargetException i ? i.getCause() : e);
		}
	}

	void tick() {
		if (done) return;
		tick++;
		for (Runnable r : List.copyOf(eachTick)) guard(r, false);
		for (Delayed d : List.copyOf(delayed)) if (d.at() <= tick && delayed.remove(d)) guard(d.task(), false);
		for (Runnable r : List.copyOf(conditions)) guard(r, true);
		if (tick >= timeoutTicks) finish(false, lastCondition != null ? lastCondition : "Didn't succeed or fail within " + timeoutTicks + " ticks");
	}

	// A succeedWhen condition (retry) whose assertion fails is tried again next tick.
	private void guard(Runnable r, boolean retry) {
		try {
			if (done) return;
			r.run();
			if (retry) succeed();
		} catch (Throwable t) {
			if (retry && t instanceof GameTestAssertException) lastCondition = t.getMessage();
			else fault(t);
		}
	}

	private void fault(Throwable t) {
		if (!(t instanceof GameTestAssertException)) t.printStackTrace();
		finish(false, t instanceof GameTestAssertException ? t.getMessage() : t.toString());
	}
}
