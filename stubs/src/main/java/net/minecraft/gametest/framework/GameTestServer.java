// Stand-in for Minecraft 1.21.1 (host): the game test server, here a runner with a main.
package net.minecraft.gametest.framework;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarFile;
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
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.AABB;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

public class GameTestServer {
	private static final String HOLDER = "Lnet/neoforged/neoforge/gametest/GameTestHolder;";
	// Idle ticks between batches, as the game spends placing the next batch: periodic checks catch up with the last batch.
	private static final int SPACING = 64, PER_ROW = 8, MARGIN = 4, BATCH_GAP = 20;

	private record Test(Class<?> holder, Method method, GameTest spec, ResourceLocation template) {
		String name() {
			return holder.getSimpleName() + "." + method.getName();
		}
	}

	private record Running(Test test, GameTestHelper helper, AABB area, BlockPos min, BlockPos max) {
	}

	public static void main(String[] args) throws Exception { // stand-in only: runs the game tests, exits 1 on any failure
		StandInLoader.boot();
		List<Test> tests = new ArrayList<>();
		args = String.join(" ", args).trim().split("\\s+"); // Maven hands the selection in as one argument
		if (args[0].isEmpty()) for (Class<?> c : scanHolders()) collect(c, null, tests);
		else for (String a : args) {
			Class<?> c = load(a);
			if (c != null) collect(c, null, tests);
			else {
				int dot = a.lastIndexOf('.');
				c = dot < 0 ? null : load(a.substring(0, dot));
				if (c == null) throw new IllegalArgumentException("No test holder or test " + a);
				int before = tests.size();
				collect(c, a.substring(dot + 1), tests);
				if (tests.size() == before) throw new IllegalArgumentException("No game test " + a);
			}
		}
		Path dir = Path.of("gametestworld").toAbsolutePath();
		deleteTree(dir);
		MinecraftServer server = new MinecraftServer(dir, 0L);
		server.startStandIn();
		ServerLevel level = server.overworld();
		Map<String, List<Test>> batches = new LinkedHashMap<>();
		for (Test t : tests) batches.computeIfAbsent(t.spec().batch(), k -> new ArrayList<>()).add(t);
		int passed = 0, failed = 0, slot = 0;
		for (List<Test> batch : batches.values()) {
			if (slot > 0) for (int i = 0; i < BATCH_GAP; i++) server.tickServer(() -> true);
			List<Running> running = new ArrayList<>();
			for (Test t : batch) {
				try {
					running.add(place(server, level, t, slot++));
				} catch (RuntimeException e) {
					failed++;
					System.out.println("FAIL " + t.name() + ": " + e.getMessage());
				}
			}
			try {
				long setup = batch.stream().mapToLong(t -> t.spec().setupTicks()).max().orElse(0);
				for (long i = 0; i < setup; i++) server.tickServer(() -> true);
				for (Running r : running) r.helper().start(r.test().method());
				while (running.stream().anyMatch(r -> !r.helper().done)) {
					server.tickServer(() -> true);
					for (Running r : running) r.helper().tick();
				}
			} catch (Throwable e) { // a crash in the server tick ends the batch
				e.printStackTrace();
				for (Running r : running) r.helper().finish(false, "Server tick failed: " + e);
			}
			for (Running r : running) { // a finished test's blocks and entities go, so that they act no more
				clear(level, r.min(), r.max());
				for (Entity e : level.getEntitiesOfClass(Entity.class, r.area(), e -> !(e instanceof Player))) e.discard();
				if (r.helper().passed) {
					passed++;
					System.out.println("PASS " + r.test().name());
				} else {
					failed++;
					System.out.println("FAIL " + r.test().name() + ": " + r.helper().failure);
				}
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

	/** Lays the test's template in its own area (cleared to air first) on the ground, far from spawn. */
	private static Running place(MinecraftServer server, ServerLevel level, Test t, int slot) {
		StructureTemplate template = server.getStructureManager().get(t.template())
				.orElseThrow(() -> new IllegalStateException("Missing test template " + t.template() + " for " + t.name()));
		var size = template.getSize();
		BlockPos spawn = level.getSharedSpawnPos(); // the grid starts 1000 blocks off spawn in x and z
		int x0 = spawn.getX() + 1000 + (slot % PER_ROW) * SPACING, z0 = spawn.getZ() + 1000 + (slot / PER_ROW) * SPACING;
		int sx = Math.max(size.getX(), 12) + MARGIN, sy = Math.max(size.getY(), 4) + MARGIN, sz = Math.max(size.getZ(), 12) + MARGIN;
		int y0 = level.getMinBuildHeight() + 1;
		for (int x = x0 - MARGIN; x < x0 + sx; x++)
			for (int z = z0 - MARGIN; z < z0 + sz; z++)
				y0 = Math.max(y0, level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z));
		BlockPos min = new BlockPos(x0 - MARGIN, y0, z0 - MARGIN), max = new BlockPos(x0 + sx - 1, y0 + sy - 1, z0 + sz - 1);
		clear(level, min, max);
		BlockPos origin = new BlockPos(x0, y0, z0);
		template.placeInWorld(level, origin, origin, new StructurePlaceSettings(), level.random, 2);
		AABB area = new AABB(x0 - MARGIN, y0 - MARGIN, z0 - MARGIN, x0 + sx, y0 + sy, z0 + sz);
		return new Running(t, new GameTestHelper(level, origin, area, t.spec().timeoutTicks()), area, min, max);
	}

	/** Sets the box to air, emptying containers first so that nothing drops. */
	private static void clear(ServerLevel level, BlockPos min, BlockPos max) {
		for (BlockPos p : BlockPos.betweenClosed(min, max)) {
			if (level.getBlockState(p).isAir()) continue;
			if (level.getBlockEntity(p) instanceof Clearable c) c.clearContent();
			level.setBlock(p, Blocks.AIR.defaultBlockState(), 2);
		}
	}

	private static void collect(Class<?> holder, String only, List<Test> out) {
		GameTestHolder h = holder.getAnnotation(GameTestHolder.class);
		if (h == null) throw new IllegalArgumentException(holder.getName() + " is no @GameTestHolder");
		Method[] methods = holder.getDeclaredMethods();
		Arrays.sort(methods, Comparator.comparing(Method::getName));
		for (Method m : methods) {
			GameTest spec = m.getAnnotation(GameTest.class);
			if (spec == null || !Modifier.isStatic(m.getModifiers()) || (only != null && !only.equals(m.getName()))
					|| !Arrays.equals(m.getParameterTypes(), new Class<?>[] {GameTestHelper.class})) continue;
			PrefixGameTestTemplate pre = m.isAnnotationPresent(PrefixGameTestTemplate.class)
					? m.getAnnotation(PrefixGameTestTemplate.class) : holder.getAnnotation(PrefixGameTestTemplate.class);
			String name = spec.template().isEmpty() ? m.getName().toLowerCase(java.util.Locale.ROOT) : spec.template();
			if (pre == null || pre.value()) name = holder.getSimpleName().toLowerCase(java.util.Locale.ROOT) + "." + name;
			m.setAccessible(true);
			out.add(new Test(holder, m, spec, ResourceLocation.fromNamespaceAndPath(h.value(), name)));
		}
	}

	private static Class<?> load(String name) {
		try {
			return Class.forName(name, false, GameTestServer.class.getClassLoader());
		} catch (ClassNotFoundException | LinkageError e) {
			return null;
		}
	}

	/** Every class on the classpath whose bytes name the holder annotation and that carries it. */
	private static List<Class<?>> scanHolders() throws IOException {
		// The class path, plus the entries holding a mod's neoforge.mods.toml (a loader may not show them in java.class.path).
		Set<Path> roots = new LinkedHashSet<>();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) roots.add(Path.of(entry).toAbsolutePath());
		String toml = "META-INF/neoforge.mods.toml";
		for (URL url : Collections.list(GameTestServer.class.getClassLoader().getResources(toml))) {
			String u = url.toString();
			if (u.startsWith("jar:file:")) roots.add(Path.of(URI.create(u.substring(4, u.indexOf("!/")))));
			else if (u.startsWith("file:")) roots.add(Path.of(URI.create(u.substring(0, u.length() - toml.length()))));
		}
		TreeSet<String> names = new TreeSet<>();
		for (Path root : roots) {
			String entry = root.toString();
			if (Files.isDirectory(root)) {
				try (Stream<Path> files = Files.walk(root)) {
					for (Path f : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator)
						if (names(Files.readAllBytes(f))) names.add(className(root.relativize(f).toString().replace(File.separatorChar, '/')));
				}
			} else if (entry.endsWith(".jar") && Files.isRegularFile(root)) {
				try (JarFile jar = new JarFile(root.toFile())) {
					for (var e : (Iterable<java.util.jar.JarEntry>) jar.stream()::iterator) {
						if (!e.getName().endsWith(".class")) continue;
						try (InputStream in = jar.getInputStream(e)) {
							if (names(in.readAllBytes())) names.add(className(e.getName()));
						}
					}
				}
			}
		}
		List<Class<?>> out = new ArrayList<>();
		for (String n : names) {
			Class<?> c = load(n);
			if (c != null && c.isAnnotationPresent(GameTestHolder.class)) out.add(c);
		}
		return out;
	}

	private static boolean names(byte[] bytes) {
		return new String(bytes, StandardCharsets.ISO_8859_1).contains(HOLDER);
	}

	private static String className(String path) {
		return path.substring(0, path.length() - 6).replace('/', '.');
	}

	private static void deleteTree(Path dir) throws IOException {
		if (!Files.exists(dir)) return;
		try (Stream<Path> s = Files.walk(dir)) {
			for (Path p : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
		}
	}
}
