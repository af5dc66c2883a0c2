// Stand-in for Minecraft 1.21.1 (host): the server: the overworld and the nether, the tick loop, the world folder.
package net.minecraft.server;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.mojang.logging.LogUtils;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer implements CommandSource {
	private final Path worldDir;
	private final long seed;
	private final GameRules gameRules = new GameRules();
	private final ReloadableServerRegistries.Holder reloadableRegistries = new ReloadableServerRegistries.Holder();
	private RegistryAccess.Frozen registryAccess;
	private RecipeManager recipeManager;
	private StructureTemplateManager structureManager;
	private Commands commands;
	private ServerLevel overworld, nether;
	private int tickCount;

	public MinecraftServer(Path worldDir, long seed) { // stand-in only
		this.worldDir = worldDir.toAbsolutePath();
		this.seed = seed;
	}

	public void startStandIn() throws IOException {
		StandInLoader.boot();
		// Holds only the built-in registries, unlike the game, whose registry access also holds
		// the data-pack registries such as biomes.
		registryAccess = RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);
		recipeManager = new RecipeManager(registryAccess);
		StandInLoader.serverStarting(this);
		overworld = new ServerLevel(this, Level.OVERWORLD, worldDir, seed);
		nether = new ServerLevel(this, Level.NETHER, worldDir.resolve("DIM-1"), seed);
		structureManager = new StructureTemplateManager(BuiltInRegistries.BLOCK.asLookup());
		commands = new Commands();
		NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher(), Commands.CommandSelection.DEDICATED, new CommandBuildContext() {}));
		NeoForge.EVENT_BUS.post(new ServerStartingEvent(this));
		NeoForge.EVENT_BUS.post(new ServerStartedEvent(this));
	}

	public void tickServer(BooleanSupplier haveTime) {
		tickCount++;
		NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(haveTime, this));
		for (ServerLevel level : getAllLevels()) {
			NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(haveTime, level));
			level.tick(haveTime);
			NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(haveTime, level));
			for (ServerPlayer p : level.players()) p.tick();
		}
		NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(haveTime, this));
	}

	public void stopStandIn() throws IOException {
		NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
		for (ServerLevel level : getAllLevels()) level.saveStandIn();
		NeoForge.EVENT_BUS.post(new ServerStoppedEvent(this));
	}

	public ServerLevel overworld() { return overworld; }
	/**
	 * Holds just the overworld and the nether; the game also has the End.
	 */
	public Iterable<ServerLevel> getAllLevels() { return List.of(overworld, nether); }
	public ServerLevel getLevel(ResourceKey<Level> dimension) { return dimension == Level.OVERWORLD ? overworld : dimension == Level.NETHER ? nether : null; }
	/**
	 * Counts only the overworld's players, unlike the game, which counts every connected player in
	 * all levels.
	 */
	public int getPlayerCount() { return overworld.players().size(); }
	public GameRules getGameRules() { return gameRules; }
	public Commands getCommands() { return commands; }
	public StructureTemplateManager getStructureManager() { return structureManager; }
	public ReloadableServerRegistries.Holder reloadableRegistries() { return reloadableRegistries; }
	public RecipeManager getRecipeManager() { return recipeManager; }
	public RegistryAccess.Frozen registryAccess() { return registryAccess; }
	public int getTickCount() { return tickCount; }
	public Path getServerDirectory() { return Path.of("."); } // the run directory, not the world folder
	public Path getWorldPath(LevelResource resource) { return worldDir.resolve(resource.getId()).normalize(); }

	public CommandSourceStack createCommandSourceStack() {
		return new CommandSourceStack(this, Vec3.atLowerCornerOf(overworld.getSharedSpawnPos()), Vec2.ZERO, overworld, 4, "Server", Component.literal("Server"), this, null);
	}

	@Override public void sendSystemMessage(Component message) { LogUtils.getLogger().info(message.getString()); }
	@Override public boolean acceptsSuccess() { return true; }
	@Override public boolean acceptsFailure() { return true; }
	@Override public boolean shouldInformAdmins() { return false; }
}
