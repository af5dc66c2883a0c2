// Stand-in for Minecraft 1.21.1 (host): what a game test sees of its test area; holds the test's run state.
package net.minecraft.gametest.framework;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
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
	private record Delayed(long at, Runnable task) {
	}

	private final ServerLevel level;
	private final BlockPos origin;
	final AABB area;
	final int timeoutTicks;
	final List<Runnable> eachTick = new ArrayList<>(), conditions = new ArrayList<>();
	final List<Delayed> delayed = new ArrayList<>();
	long tick;
	boolean done, passed;
	String failure, lastCondition;

	GameTestHelper(ServerLevel level, BlockPos origin, AABB area, int timeoutTicks) {
		this.level = level;
		this.origin = origin;
		this.area = area;
		this.timeoutTicks = timeoutTicks;
	}

	public ServerLevel getLevel() {
		return level;
	}

	public BlockPos absolutePos(BlockPos pos) {
		return pos.offset(origin);
	}

	public BlockPos relativePos(BlockPos pos) {
		return pos.subtract(origin);
	}

	public BlockState getBlockState(BlockPos pos) {
		return level.getBlockState(absolutePos(pos));
	}

	@SuppressWarnings("unchecked")
	public <T extends BlockEntity> T getBlockEntity(BlockPos pos) {
		BlockEntity be = level.getBlockEntity(absolutePos(pos));
		if (be == null) throw new GameTestAssertException("Missing block entity at " + describe(pos));
		return (T) be;
	}

	public void setBlock(BlockPos pos, Block block) {
		setBlock(pos, block.defaultBlockState());
	}

	public void setBlock(BlockPos pos, BlockState state) {
		level.setBlock(absolutePos(pos), state, 3);
	}

	public void destroyBlock(BlockPos pos) {
		level.destroyBlock(absolutePos(pos), false);
	}

	public <E extends Entity> E spawn(EntityType<E> type, BlockPos pos) {
		E e = type.create(level);
		if (e == null) throw new NullPointerException("Failed to create entity " + BuiltInRegistries.ENTITY_TYPE.getKey(type));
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
		List<T> out = new ArrayList<>();
		for (Entity e : level.getEntitiesOfClass(Entity.class, area, Entity::isAlive))
			if (e.getType() == type) out.add((T) e);
		return out;
	}

	public Player makeMockPlayer(GameType gameType) {
		ServerPlayer p = ServerPlayer.standIn(level); // stand-in factory of the entities part
		p.setGameMode(gameType);
		return p;
	}

	public void assertBlockPresent(Block block, int x, int y, int z) {
		assertBlockPresent(block, new BlockPos(x, y, z));
	}

	public void assertBlockPresent(Block block, BlockPos pos) {
		Block found = getBlockState(pos).getBlock();
		if (found != block)
			throw new GameTestAssertException("Expected " + name(block) + ", got " + name(found) + " at " + describe(pos));
	}

	public void assertBlockNotPresent(Block block, BlockPos pos) {
		if (getBlockState(pos).getBlock() == block)
			throw new GameTestAssertException("Did not expect " + name(block) + " at " + describe(pos));
	}

	public void assertTrue(boolean condition, String message) {
		if (!condition) throw new GameTestAssertException(message);
	}

	public void fail(String message) {
		throw new GameTestAssertException(message);
	}

	public void succeed() {
		finish(true, null);
	}

	public void succeedWhen(Runnable condition) {
		conditions.add(condition);
	}

	public void runAfterDelay(long delay, Runnable task) {
		delayed.add(new Delayed(tick + delay, task));
	}

	public void onEachTick(Runnable task) {
		eachTick.add(task);
	}

	private static String name(Block block) {
		return String.valueOf(BuiltInRegistries.BLOCK.getKey(block));
	}

	private String describe(BlockPos pos) {
		BlockPos a = absolutePos(pos);
		return a.getX() + "," + a.getY() + "," + a.getZ() + " (relative: " + pos.getX() + "," + pos.getY() + "," + pos.getZ() + ")";
	}

	void finish(boolean ok, String message) {
		if (done) return;
		done = true;
		passed = ok;
		failure = message;
	}

	/** Runs the test method; a throw fails the test at once. */
	void start(Method method) {
		try {
			method.invoke(null, this);
		} catch (InvocationTargetException e) {
			fault(e.getCause());
		} catch (ReflectiveOperationException e) {
			fault(e);
		}
	}

	/** One game tick of this test: per-tick tasks, due delayed tasks, then the succeedWhen conditions. */
	void tick() {
		if (done) return;
		tick++;
		for (Runnable r : List.copyOf(eachTick)) if (!done) guard(r);
		for (Delayed d : List.copyOf(delayed)) {
			if (!done && d.at() <= tick) {
				delayed.remove(d);
				guard(d.task());
			}
		}
		for (Runnable r : List.copyOf(conditions)) {
			if (done) break;
			try {
				r.run();
				succeed();
			} catch (GameTestAssertException e) {
				lastCondition = e.getMessage();
			} catch (Throwable t) {
				fault(t);
			}
		}
		if (!done && tick >= timeoutTicks)
			finish(false, lastCondition != null ? lastCondition : "Didn't succeed or fail within " + timeoutTicks + " ticks");
	}

	private void guard(Runnable r) {
		try {
			r.run();
		} catch (Throwable t) {
			fault(t);
		}
	}

	private void fault(Throwable t) {
		if (!(t instanceof GameTestAssertException)) t.printStackTrace();
		finish(false, t instanceof GameTestAssertException ? t.getMessage() : t.toString());
	}
}
