// Stand-in for Minecraft 1.21.1 (host): the dedicated server start, reading commands from standard input.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.fml.ModList;
import net.neoforged.fml.ModContainer;

public class Main {
	public static void main(String[] args) throws Exception {
		if (System.getProperty("org.slf4j.simpleLogger.logFile") == null) System.setProperty("org.slf4j.simpleLogger.logFile", "System.out"); // command replies are logged
		Path world = Path.of(args.length > 0 ? args[0] : "world");
		long seed = args.length > 1 ? Long.parseLong(args[1]) : 0L;
		MinecraftServer server = new MinecraftServer(world, seed);
		server.startStandIn();
		for (ModContainer c : ModList.get().containersStandIn()) {
			String ns = c.getModId();
			if (ns.equals("minecraft") || ns.equals("neoforge")) continue;
			long blocks = BuiltInRegistries.BLOCK.keySet().stream().filter(id -> id.getNamespace().equals(ns)).count();
			long items = BuiltInRegistries.ITEM.keySet().stream().filter(id -> id.getNamespace().equals(ns)).count();
			System.out.println(ns + ": " + blocks + " blocks, " + items + " items");
		}
		System.out.println("Done. Type a command (without /), or \"stop\".");
		ConcurrentLinkedQueue<String> input = new ConcurrentLinkedQueue<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
				for (String line; (line = in.readLine()) != null; ) input.add(line.strip());
			} catch (java.io.IOException ignored) {
				// end of input stops the server like "stop"
			}
			input.add("stop");
		}, "Server console handler");
		reader.setDaemon(true);
		reader.start();
		long next = System.nanoTime();
		while (true) {
			boolean stop = false;
			for (String line; (line = input.poll()) != null; ) {
				if (line.isEmpty()) continue;
				if (line.equals("stop")) {
					stop = true;
					break;
				}
				try {
					server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line);
				} catch (RuntimeException e) {
					System.out.println("Command failed: " + e);
				}
			}
			if (stop) break;
			long deadline = next + 50_000_000L;
			server.tickServer(() -> System.nanoTime() < deadline);
			next = deadline;
			long wait = next - System.nanoTime();
			if (wait > 0) Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
			else next = System.nanoTime();
		}
		System.out.println("Stopping the server");
		server.stopStandIn();
	}
}
