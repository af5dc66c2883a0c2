// Stand-in for Minecraft 1.21.1 (host): the server: one overworld, the tick loop, the world folder.
package net.minecraft.server;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.mojang.logging.LogUtils;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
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

public class MinecraftServer implements CommandSource, AutoCloseable {
	private final Path worldDir;
	private final long seed;
	private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
	private final GameRules gameRules = new GameRules();
	private final ReloadableServerRegistries.Holder reloadableRegistries = new ReloadableServerRegistries.Holder();
	private RegistryAccess.Frozen registryAccess;
	private RecipeManager recipeManager;
	private StructureTemplateManager structureManager;
	private Commands commands;
	private int tickCount;
	private boolean running;

	public MinecraftServer(Path worldDir, long seed) { // stand-in only
		this.worldDir = worldDir.toAbsolutePath();
		this.seed = seed;
	}

	/** stand-in only: boots the loader, reads data packs, creates (or loads) the overworld and registers commands. */
	public void startStandIn() {
		StandInLoader.boot();
		registryAccess = RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);
		recipeManager = new RecipeManager(registryAccess);
		StandInLoader.serverStarting(this);
		long gameTime = 0, dayTime = 0;
		Path levelDat = getWorldPath(LevelResource.LEVEL_DATA_FILE);
		if (Files.exists(levelDat)) {
			try {
				CompoundTag data = NbtIo.readCompressed(levelDat, NbtAccounter.unlimitedHeap()).getCompound("Data");
				gameRules.loadFromTag(data.getCompound("GameRules"));
				gameTime = data.getLong("Time");
				dayTime = data.getLong("DayTime");
			} catch (IOException e) {
				LogUtils.getLogger().error("Couldn't read {}", levelDat, e);
			}
		}
		ServerLevel overworld = new ServerLevel(this, Level.OVERWORLD, worldDir, seed);
		overworld.setTimeStandIn(gameTime, dayTime);
		levels.put(Level.OVERWORLD, overworld);
		overworld.loadSpawnChunksStandIn();
		structureManager = new StructureTemplateManager(BuiltInRegistries.BLOCK.asLookup());
		commands = new Commands();
		NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher(), Commands.CommandSelection.DEDICATED,
				new CommandBuildContext() {}));
		running = true;
		NeoForge.EVENT_BUS.post(new ServerStartingEvent(this));
		NeoForge.EVENT_BUS.post(new ServerStartedEvent(this));
	}

	/** One server tick, posting the same events at the same points as the game. */
	public void tickServer(BooleanSupplier haveTime) {
		tickCount++;
		NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(haveTime, this));
		for (ServerLevel level : getAllLevels()) {
			NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(haveTime, level));
			level.tick(haveTime);
			NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(haveTime, level));
		}
		for (ServerLevel level : getAllLevels()) for (ServerPlayer p : level.players()) p.tick();
		for (ServerLevel level : getAllLevels()) level.pruneRemovedStandIn();
		NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(haveTime, this));
	}

	/** stand-in only: saves chunks, block entities, saved data and level.dat into the world folder. */
	public void stopStandIn() {
		if (!running) return;
		NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
		saveAllChunks();
		running = false;
		NeoForge.EVENT_BUS.post(new ServerStoppedEvent(this));
	}

	public boolean saveAllChunks() {
		for (ServerLevel level : getAllLevels()) level.saveStandIn();
		CompoundTag data = new CompoundTag();
		data.put("GameRules", gameRules.createTag());
		data.putLong("Time", overworld().getGameTime());
		data.putLong("DayTime", overworld().getDayTime());
		CompoundTag root = new CompoundTag();
		root.put("Data", data);
		try {
			Files.createDirectories(worldDir);
			NbtIo.writeCompressed(root, getWorldPath(LevelResource.LEVEL_DATA_FILE));
			return true;
		} catch (IOException e) {
			LogUtils.getLogger().error("Couldn't save level.dat", e);
			return false;
		}
	}

	@Override public void close() { stopStandIn(); }

	public boolean isRunning() { return running; }
	public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
	public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
	public Iterable<ServerLevel> getAllLevels() { return new ArrayList<>(levels.values()); }
	public int getPlayerCount() {
		int n = 0;
		for (ServerLevel level : getAllLevels()) n += level.players().size();
		return n;
	}
	public GameRules getGameRules() { return gameRules; }
	public Commands getCommands() { return commands; }
	public StructureTemplateManager getStructureManager() { return structureManager; }
	public ReloadableServerRegistries.Holder reloadableRegistries() { return reloadableRegistries; }
	public RecipeManager getRecipeManager() { return recipeManager; }
	public RegistryAccess.Frozen registryAccess() { return registryAccess; }
	public int getTickCount() { return tickCount; }
	public Path getServerDirectory() { return worldDir; }
	public Path getWorldPath(LevelResource resource) { return worldDir.resolve(resource.getId()).normalize(); }

	public CommandSourceStack createCommandSourceStack() {
		ServerLevel level = overworld();
		return new CommandSourceStack(this, level == null ? Vec3.ZERO : Vec3.atLowerCornerOf(level.getSharedSpawnPos()), Vec2.ZERO,
				level, 4, "Server", Component.literal("Server"), this, null);
	}

	// --- the server as a command source: replies go to the log

	@Override public void sendSystemMessage(Component message) { LogUtils.getLogger().info(message.getString()); }
	@Override public boolean acceptsSuccess() { return true; }
	@Override public boolean acceptsFailure() { return true; }
	@Override public boolean shouldInformAdmins() { return false; }
}
