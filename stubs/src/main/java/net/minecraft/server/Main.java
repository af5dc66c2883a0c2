// Stand-in for Minecraft 1.21.1 (host): the dedicated server, reading commands from stdin.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.concurrent.LinkedBlockingQueue;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;

public class Main {
	public static void main(String[] args) throws Exception {
		if (net.neoforged.fml.loading.MixinLaunch.relaunch(Main.class, args)) return;
		if (System.getProperty("org.slf4j.simpleLogger.logFile") == null) System.setProperty("org.slf4j.simpleLogger.logFile", "System.out"); // command replies are logged
		// Takes the world folder and the seed as bare positional arguments, unlike the game's
		// Main, which parses named options and reads server.properties.
		MinecraftServer server = new MinecraftServer(Path.of(args.length > 0 ? args[0] : "world"), args.length > 1 ? Long.parseLong(args[1]) : 0L);
		server.startStandIn();
		for (ModContainer c : ModList.get().containersStandIn()) {
			String ns = c.getModId();
			if (!ns.equals("minecraft") && !ns.equals("neoforge")) System.out.println(ns + ": " + count(BuiltInRegistries.BLOCK, ns) + " blocks, " + count(BuiltInRegistries.ITEM, ns) + " items");
		}
		System.out.println("Done. Type a command (without /), or \"stop\".");
		LinkedBlockingQueue<String> input = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			new BufferedReader(new InputStreamReader(System.in)).lines().forEach(l -> input.add(l.strip()));
			input.add("stop"); // end of input stops the server
		});
		reader.setDaemon(true);
		reader.start();
		for (String line = ""; !line.equals("stop"); ) {
			long tickEnd = System.nanoTime() + 50_000_000L;
			server.tickServer(() -> System.nanoTime() < tickEnd);
			while (!(line = input.isEmpty() ? "" : input.take()).isEmpty() && !line.equals("stop")) {
				try {
					server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line);
				} catch (RuntimeException e) {
					System.out.println("Command failed: " + e);
				}
			}
			Thread.sleep(Math.max(0, (tickEnd - System.nanoTime()) / 1_000_000L));
		}
		System.out.println("Stopping the server");
		server.stopStandIn();
	}

	private static long count(Registry<?> registry, String ns) { return registry.keySet().stream().filter(id -> id.getNamespace().equals(ns)).count(); }
}
