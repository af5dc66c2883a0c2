// Stand-in for FancyModLoader: finds, constructs and registers the mods; loads server data.
package net.neoforged.fml.loading;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ReloadableServerRegistries;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class StandInLoader { // stand-in only: the whole class
	private static final String TOML = "META-INF/neoforge.mods.toml";
	private static final List<String> MIXIN_CONFIGS = new ArrayList<>();
	private static final Map<String, ModContainer> MODS = new LinkedHashMap<>();
	private static final Map<String, List<String>> MOD_ROOTS = new LinkedHashMap<>(), FILES = new LinkedHashMap<>();
	private static boolean discovered, booted;

	private static String read(String root, String name) throws IOException {
		try (InputStream in = URI.create(root + name).toURL().openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
		}
	}

	/** Lists the classpath's files once (for mods, classes and data), reads the mods.toml files. */
	public static synchronized void discover() {
		if (discovered) return;
		discovered = true;
		List.of("minecraft", "neoforge").forEach(StandInLoader::add);
		try {
			for (String e : System.getProperty("java.class.path").split(File.pathSeparator)) {
				Path p = Path.of(e).toAbsolutePath();
				List<String> names = new ArrayList<>();
				if (Files.isDirectory(p)) {
					try (Stream<Path> w = Files.walk(p)) {
						w.filter(Files::isRegularFile).forEach(f -> names.add(p.relativize(f).toString().replace(File.separatorChar, '/')));
					}
					FILES.put(p.toUri().toString(), names);
				} else if (e.endsWith(".jar")) {
					try (JarFile j = new JarFile(p.toFile())) {
						j.stream().filter(x -> !x.isDirectory()).forEach(x -> names.add(x.getName()));
					}
					FILES.put("jar:" + p.toUri() + "!/", names);
				}
			}
			for (var root : FILES.entrySet()) {
				if (!root.getValue().contains(TOML)) continue;
				List<String> ids = new ArrayList<>();
				String section = "";
				// FML parses mods.toml as real TOML, but here each line is matched on its own. A
				// modId or mixin config counts only when its quoted value sits on the same line,
				// under a [[mods]] or [[mixins]] header.
				for (String line : read(root.getKey(), TOML).split("\\R")) {
					line = line.strip();
					if (line.startsWith("[")) section = line;
					String value = line.replaceAll("^\\w+\\s*=\\s*\"([^\"]*)\".*", "$1");
					if (section.equals("[[mods]]") && line.startsWith("modId") && !MODS.containsKey(value)) ids.add(value);
					if (section.equals("[[mixins]]") && line.startsWith("config")) MIXIN_CONFIGS.add(value);
				}
				ids.forEach(StandInLoader::add);
				MOD_ROOTS.put(root.getKey(), ids);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static void add(String id) {
		ModContainer c = new ModContainer(id, BusBuilder.builder().markerType(IModBusEvent.class).build());
		MODS.put(id, c);
		ModList.get().addStandIn(c);
	}

	public static List<String> mixinConfigs() {
		discover();
		return MIXIN_CONFIGS;
	}

	public static synchronized void boot() {
		if (booted) return;
		booted = true;
		discover();
		try {
			for (String c : ("core.registries.BuiltInRegistries core.component.DataComponents world.level.block.Blocks world.level.material.Fluids world.item.Items "
					+ "world.level.block.entity.BlockEntityType world.entity.EntityType world.inventory.MenuType world.level.levelgen.feature.Feature "
					+ "world.effect.MobEffects world.entity.ai.attributes.Attributes sounds.SoundEvents core.particles.ParticleTypes "
					+ "world.item.crafting.RecipeType world.item.crafting.RecipeSerializer").split(" "))
				Class.forName("net.minecraft." + c);
			List<Runnable> subscribe = new ArrayList<>();
			for (var root : MOD_ROOTS.entrySet()) {
				for (String n : FILES.get(root.getKey()).stream().sorted().toList()) {
					String s = n.endsWith(".class") ? read(root.getKey(), n) : "";
					if (!s.contains("Lnet/neoforged/fml/common/Mod;") && !s.contains("Lnet/neoforged/fml/common/EventBusSubscriber;")) continue;
					Class<?> cls = Class.forName(n.substring(0, n.length() - 6).replace('/', '.'), false, StandInLoader.class.getClassLoader());
					Mod mod = cls.getAnnotation(Mod.class);
					EventBusSubscriber sub = cls.getAnnotation(EventBusSubscriber.class);
					if (mod != null && root.getValue().contains(mod.value())) {
						ModContainer c = MODS.get(mod.value());
						// This takes the first declared constructor, public or not, and passes
						// null for any parameter other than IEventBus or ModContainer. FML instead
						// requires exactly one public constructor and rejects parameters it cannot
						// supply.
						Constructor<?> ctor = cls.getDeclaredConstructors()[0];
						ctor.setAccessible(true);
						ctor.newInstance(Arrays.stream(ctor.getParameterTypes()).map(t -> t == IEventBus.class ? c.getEventBus() : t == ModContainer.class ? c : null).toArray());
					}
					if (sub != null) subscribe.add(() -> subscribe(cls, sub.bus() == EventBusSubscriber.Bus.MOD
							? MODS.get(sub.modid().isEmpty() ? root.getValue().getFirst() : sub.modid()).getEventBus() : NeoForge.EVENT_BUS));
				}
			}
			subscribe.forEach(Runnable::run);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException("Failed to construct a mod", e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		List<ResourceKey<? extends Registry<?>>> order = new ArrayList<>(List.of(Registries.BLOCK, Registries.FLUID, Registries.ITEM,
				Registries.BLOCK_ENTITY_TYPE, Registries.ENTITY_TYPE, Registries.MENU, Registries.FEATURE, Registries.CREATIVE_MODE_TAB,
				Registries.DATA_COMPONENT_TYPE));
		for (Registry<?> r : BuiltInRegistries.REGISTRY) if (!order.contains(r.key())) order.add(r.key());
		for (ResourceKey<? extends Registry<?>> key : order) postModBus(new RegisterEvent(key, registry(key.location())));
		for (Event e : List.of(new RegisterCapabilitiesEvent(), new RegisterPayloadHandlersEvent(), new ModelEvent.RegisterAdditional(),
				new RegisterColorHandlersEvent.Item(), new EntityRenderersEvent.RegisterRenderers(), new RegisterMenuScreensEvent()))
			postModBus(e); // client registration too: client and server share the process
		BuiltInRegistries.REGISTRY.forEach(Registry::freeze);
	}

	private static void postModBus(Event event) {
		for (ModContainer c : MODS.values()) c.getEventBus().post(event);
	}

	@SuppressWarnings("unchecked")
	private static void subscribe(Class<?> cls, IEventBus bus) {
		for (Method m : cls.getDeclaredMethods()) {
			SubscribeEvent se = m.getAnnotation(SubscribeEvent.class);
			if (se == null) continue;
			Class<Event> type = (Class<Event>) m.getParameterTypes()[0];
			m.setAccessible(true);
			bus.addListener(se.priority(), se.receiveCanceled(), type, e -> {
				try {
					m.invoke(null, e);
				} catch (ReflectiveOperationException x) {
					throw x.getCause() instanceof RuntimeException r ? r : new RuntimeException(x);
				}
			});
		}
	}

	public static Registry<?> registry(ResourceLocation registryName) { return BuiltInRegistries.REGISTRY.get(registryName); }

	public static void serverStarting(MinecraftServer server) {
		boot();
		Path dir = server.getWorldPath(LevelResource.ROOT).resolve("serverconfig");
		for (ModContainer c : MODS.values()) c.serverConfigsStandIn().forEach((file, spec) -> spec.loadStandIn(dir.resolve(file)));
		new DataPacks().load(server);
	}

	/** The data/<ns>/... files, one pack per classpath root: tags, loot tables, reload listeners. */
	private static final class DataPacks implements ResourceManager {
		private static final Gson GSON = new Gson();
		private final Map<ResourceLocation, List<Resource>> files = new TreeMap<>();

		DataPacks() {
			FILES.forEach((root, names) -> {
				for (String n : names) {
					String[] p = n.split("/", 3);
					ResourceLocation id = p.length == 3 && p[0].equals("data") ? ResourceLocation.tryBuild(p[1], p[2]) : null;
					if (id != null) files.computeIfAbsent(id, k -> new ArrayList<>()).add(new Resource(URI.create(root + n)));
				}
			});
		}

		@Override
		public Map<ResourceLocation, List<Resource>> listResourceStacks(String path, Predicate<ResourceLocation> filter) {
			Map<ResourceLocation, List<Resource>> out = new TreeMap<>();
			files.forEach((id, r) -> {
				if (id.getPath().startsWith(path + "/") && filter.test(id)) out.put(id, r);
			});
			return out;
		}

		void load(MinecraftServer server) {
			bindTags(Registries.BLOCK, "block");
			bindTags(Registries.ITEM, "item");
			bindTags(Registries.ENTITY_TYPE, "entity_type");
			bindTags(Registries.FLUID, "fluid");
			Map<ResourceLocation, JsonElement> loot = new HashMap<>();
			SimpleJsonResourceReloadListener.scanDirectory(this, "loot_table", GSON, loot);
			Map<ResourceLocation, LootTable> tables = new TreeMap<>();
			// A loot table that fails to parse throws here and stops the server from starting,
			// whereas vanilla logs the error and skips that table.
			loot.forEach((id, json) -> tables.put(id, LootTable.DIRECT_CODEC.parse(JsonOps.INSTANCE, json).getOrThrow()));
			ReloadableServerRegistries.setLootTablesStandIn(tables);
			server.getRecipeManager().reloadStandIn(this);
			NeoForge.EVENT_BUS.post(new AddReloadListenerEvent()).getListeners().forEach(l -> l.reloadStandIn(this));
		}

		@SuppressWarnings("unchecked")
		private <T> void bindTags(ResourceKey<? extends Registry<T>> key, String dir) {
			Map<ResourceLocation, List<JsonElement>> raw = new LinkedHashMap<>();
			listResourceStacks("tags/" + dir, id -> id.getPath().endsWith(".json")).forEach((file, stack) -> {
				List<JsonElement> values = raw.computeIfAbsent(file.withPath(p -> p.substring(dir.length() + 6, p.length() - 5)), t -> new ArrayList<>());
				for (Resource res : stack.reversed()) {
					try (Reader r = res.openAsReader()) {
						JsonObject json = GSON.fromJson(r, JsonObject.class);
						if (json.has("replace") && json.get("replace").getAsBoolean()) values.clear();
						json.getAsJsonArray("values").forEach(values::add);
					} catch (IOException e) {
						throw new UncheckedIOException(e);
					}
				}
			});
			Registry<T> registry = (Registry<T>) registry(key.location());
			Map<TagKey<T>, List<Holder<T>>> bound = new LinkedHashMap<>();
			for (ResourceLocation tag : raw.keySet()) {
				List<Holder<T>> holders = new ArrayList<>();
				// Entries that name nothing in the registry are dropped and the tag is still
				// bound, whatever their required flag says; vanilla drops the whole tag when a
				// required entry is missing.
				for (ResourceLocation id : resolve(tag, raw, new LinkedHashSet<>())) registry.getHolder(ResourceKey.create(key, id)).ifPresent(holders::add);
				bound.put(TagKey.create(key, tag), holders);
			}
			registry.bindTags(bound);
		}

		private static Set<ResourceLocation> resolve(ResourceLocation tag, Map<ResourceLocation, List<JsonElement>> raw, Set<ResourceLocation> seen) {
			Set<ResourceLocation> out = new LinkedHashSet<>();
			if (seen.add(tag)) for (JsonElement v : raw.getOrDefault(tag, List.of())) {
				String s = v.isJsonObject() ? v.getAsJsonObject().get("id").getAsString() : v.getAsString();
				if (s.startsWith("#")) out.addAll(resolve(ResourceLocation.parse(s.substring(1)), raw, seen));
				else out.add(ResourceLocation.parse(s));
			}
			return out;
		}
	}
}
