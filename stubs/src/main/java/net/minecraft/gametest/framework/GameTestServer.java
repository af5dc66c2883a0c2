// Stand-in for Minecraft 1.21.1 (host): the game test server, here a runner with a main.
package net.minecraft.gametest.framework;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Clearable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.phys.AABB;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Unlike the game's server class, this is a program: it gathers tests, starts a server, runs each
 * batch until every test ends, prints PASS or FAIL lines and exits with 1 if any failed.
 */
public class GameTestServer {
	// Idle ticks between batches, which the game spends placing the next batch.
	private static final int SPACING = 64, MARGIN = 4, BATCH_GAP = 20;

	private record Test(String name, Method method, GameTest spec, ResourceLocation template) {}

	public static void main(String[] args) throws Exception {
		if (net.neoforged.fml.loading.MixinLaunch.relaunch(GameTestServer.class, args)) return;
		StandInLoader.boot();
		List<Test> tests = new ArrayList<>();
		args = String.join(" ", args).trim().split("\\s+"); // Maven hands the selection in as one argument
		// No arguments runs every annotated holder found on the class path; otherwise each
		// argument names a class or Class.method, and one matching nothing throws.
		if (args[0].isEmpty()) for (String n : scanHolders()) {
			Class<?> c = load(n);
			if (c != null && c.isAnnotationPresent(GameTestHolder.class)) collect(c, null, tests);
		}
		else for (String a : args) {
			Class<?> c = load(a);
			int dot = a.lastIndexOf('.'), before = tests.size();
			if (c != null) collect(c, null, tests);
			else if (dot > 0 && (c = load(a.substring(0, dot))) != null) collect(c, a.substring(dot + 1), tests);
			if (tests.size() == before) throw new IllegalArgumentException("No game test " + a);
		}
		Path dir = Path.of("gametestworld").toAbsolutePath();
		if (Files.exists(dir)) try (Stream<Path> s = Files.walk(dir)) {
			for (Path p : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
		}
		MinecraftServer server = new MinecraftServer(dir, 0L);
		server.startStandIn();
		ServerLevel level = server.overworld();
		Map<String, List<Test>> batches = new LinkedHashMap<>();
		for (Test t : tests) batches.computeIfAbsent(t.spec().batch(), k -> new ArrayList<>()).add(t);
		int passed = 0, failed = 0, slot = 0;
		for (List<Test> batch : batches.values()) {
			// Slot 0 means the first batch, which skips the wait; each later batch idles BATCH_GAP
			// ticks first.
			for (int i = slot > 0 ? 0 : BATCH_GAP; i < BATCH_GAP; i++) server.tickServer(() -> true);
			Map<Test, GameTestHelper> running = new LinkedHashMap<>();
			for (Test t : batch) {
				try {
					running.put(t, place(level, t, slot++));
				} catch (RuntimeException e) {
					failed++;
					System.out.println("FAIL " + t.name() + ": " + e.getMessage());
				}
			}
			try {
				running.forEach((t, h) -> h.start(t.method()));
				while (running.values().stream().anyMatch(h -> !h.done)) {
					server.tickServer(() -> true);
					running.values().forEach(GameTestHelper::tick);
				}
			} catch (Throwable e) { // a crash in the server tick ends the batch
				e.printStackTrace();
				for (GameTestHelper h : running.values()) h.finish(false, "Server tick failed: " + e);
			}
			for (Map.Entry<Test, GameTestHelper> r : running.entrySet()) { // finished areas are emptied so that nothing acts on
				GameTestHelper h = r.getValue();
				clear(level, h.area);
				for (Entity e : level.getEntitiesOfClass(Entity.class, h.area, e -> !(e instanceof Player))) e.discard();
				if (h.passed) passed++;
				else failed++;
				System.out.println(h.passed ? "PASS " + r.getKey().name() : "FAIL " + r.getKey().name() + ": " + h.failure);
			}
		}
		try {
			server.stopStandIn();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		System.out.println(passed + " passed, " + failed + " failed");
		System.out.flush();
		System.exit(failed > 0 ? 1 : 0);
	}

	// Each test gets its own cleared area on the ground, 1000 blocks off spawn.
	private static GameTestHelper place(ServerLevel level, Test t, int slot) {
		var template = level.getStructureManager().get(t.template())
				.orElseThrow(() -> new IllegalStateException("Missing test template " + t.template()));
		var size = template.getSize();
		BlockPos spawn = level.getSharedSpawnPos();
		// Slots fill rows of eight, 64 apart: slot 10 sits at spawn x+1128, z+1064.
		int x0 = spawn.getX() + 1000 + slot % 8 * SPACING, z0 = spawn.getZ() + 1000 + slot / 8 * SPACING, y0 = level.getMinBuildHeight() + 1;
		int sx = Math.max(size.getX(), 12) + MARGIN, sy = Math.max(size.getY(), 4) + MARGIN, sz = Math.max(size.getZ(), 12) + MARGIN;
		for (int x = x0 - MARGIN; x < x0 + sx; x++)
			for (int z = z0 - MARGIN; z < z0 + sz; z++) y0 = Math.max(y0, level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z));
		AABB area = new AABB(x0 - MARGIN, y0 - MARGIN, z0 - MARGIN, x0 + sx, y0 + sy, z0 + sz);
		clear(level, area);
		BlockPos origin = new BlockPos(x0, y0, z0);
		template.placeInWorld(level, origin, origin, new StructurePlaceSettings(), level.random, 2);
		return new GameTestHelper(level, origin, area, t.spec().timeoutTicks());
	}

	// Containers are emptied first so that nothing drops.
	private static void clear(ServerLevel level, AABB a) {
		for (BlockPos p : BlockPos.betweenClosed((int) a.minX, (int) a.minY + MARGIN, (int) a.minZ, (int) a.maxX - 1, (int) a.maxY - 1, (int) a.maxZ - 1)) {
			if (level.getBlockState(p).isAir()) continue;
			if (level.getBlockEntity(p) instanceof Clearable c) c.clearContent();
			level.setBlock(p, Blocks.AIR.defaultBlockState(), 2);
		}
	}

	private static void collect(Class<?> holder, String only, List<Test> out) {
		GameTestHolder h = holder.getAnnotation(GameTestHolder.class);
		if (h == null) return;
		Method[] methods = holder.getDeclaredMethods();
		Arrays.sort(methods, Comparator.comparing(Method::getName));
		for (Method m : methods) {
			GameTest spec = m.getAnnotation(GameTest.class);
			if (spec == null || only != null && !only.equals(m.getName())) continue;
			PrefixGameTestTemplate pre = m.getAnnotation(PrefixGameTestTemplate.class);
			if (pre == null) pre = holder.getAnnotation(PrefixGameTestTemplate.class);
			String name = spec.template().isEmpty() ? m.getName().toLowerCase(Locale.ROOT) : spec.template();
			if (pre == null || pre.value()) name = holder.getSimpleName().toLowerCase(Locale.ROOT) + "." + name;
			m.setAccessible(true);
			out.add(new Test(holder.getSimpleName() + "." + m.getName(), m, spec, ResourceLocation.fromNamespaceAndPath(h.value(), name)));
		}
	}

	private static Class<?> load(String name) {
		try {
			return Class.forName(name, false, GameTestServer.class.getClassLoader());
		} catch (ClassNotFoundException | LinkageError e) {
			return null;
		}
	}

	// Classes on the class path whose bytes name the holder annotation.
	private static TreeSet<String> scanHolders() throws IOException {
		TreeSet<String> names = new TreeSet<>();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			Path p = Path.of(entry);
			boolean dir = Files.isDirectory(p);
			if (dir || entry.endsWith(".jar") && Files.isRegularFile(p)) try (FileSystem fs = dir ? null : FileSystems.newFileSystem(p)) {
				Path root = dir ? p : fs.getPath("/");
				try (Stream<Path> s = Files.walk(root)) {
					for (Path f : s.filter(f -> f.toString().endsWith(".class")).toList()) {
						String n = root.relativize(f).toString();
						// A byte search for the annotation descriptor; main still checks the
						// annotation after loading.
						if (new String(Files.readAllBytes(f), StandardCharsets.ISO_8859_1).contains("Lnet/neoforged/neoforge/gametest/GameTestHolder;"))
							names.add(n.substring(0, n.length() - 6).replace(File.separatorChar, '.').replace('/', '.'));
					}
				}
			}
		}
		return names;
	}
}
