// Stand-in for FancyModLoader: finds the mods on the classpath, constructs them, fires registration and loads server data.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class StandInLoader { // stand-in only: the whole class
	private static final Logger LOGGER = LoggerFactory.getLogger("StandInLoader");
	private static final String TOML = "META-INF/neoforge.mods.toml";
	private static final List<String> MIXIN_CONFIGS = new ArrayList<>();
	private static final Map<String, ModContainer> MODS = new LinkedHashMap<>();
	private static final Map<ModContainer, URI> ROOTS = new LinkedHashMap<>();
	private static List<Registry<?>> registries;
	private static boolean discovered, booted;

	private StandInLoader() {}

	public static ClassLoader classLoader() {
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		return cl != null ? cl : StandInLoader.class.getClassLoader();
	}

	/** Reads every META-INF/neoforge.mods.toml on the classpath into ModList (idempotent). */
	public static synchronized void discover() {
		if (discovered) return;
		discovered = true;
		for (String id : List.of("minecraft", "neoforge")) { // the host itself is listed as mods too
			ModContainer c = new ModContainer(id, BusBuilder.builder().markerType(IModBusEvent.class).build());
			MODS.put(id, c);
			ModList.get().addStandIn(c);
		}
		try {
			for (URL url : Collections.list(classLoader().getResources(TOML))) {
				String section = "";
				List<String> ids = new ArrayList<>();
				try (InputStream in = url.openStream()) {
					for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\\R")) {
						line = line.strip();
						if (line.startsWith("[")) section = line.replaceAll("[\\[\\]\\s]", "");
						else if (line.contains("=") && !line.startsWith("#")) {
							String key = line.substring(0, line.indexOf('=')).strip();
							String value = line.substring(line.indexOf('=') + 1).strip().replaceAll("^\"|\"\\s*(#.*)?$", "");
							if (section.equals("mods") && key.equals("modId")) ids.add(value);
							if (section.equals("mixins") && key.equals("config")) MIXIN_CONFIGS.add(value);
						}
					}
				}
				URI root = rootOf(url);
				for (String id : ids) {
					if (MODS.containsKey(id)) continue;
					IEventBus bus = BusBuilder.builder().markerType(IModBusEvent.class).build();
					ModContainer c = new ModContainer(id, bus);
					MODS.put(id, c);
					ROOTS.put(c, root);
					ModList.get().addStandIn(c);
				}
			}
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}

	/** Mixin config names listed in the [[mixins]] sections of the mods' tomls. */
	public static List<String> mixinConfigs() {
		discover();
		return List.copyOf(MIXIN_CONFIGS);
	}

	/** Class-inits the vanilla registries, constructs the mods, registers their subscribers and fires registration. */
	public static synchronized void boot() {
		if (booted) return;
		booted = true;
		discover();
		for (String holder : List.of("net.minecraft.core.registries.BuiltInRegistries", "net.minecraft.core.component.DataComponents",
				"net.minecraft.world.level.block.Blocks", "net.minecraft.world.level.material.Fluids", "net.minecraft.world.item.Items",
				"net.minecraft.world.level.block.entity.BlockEntityType", "net.minecraft.world.entity.EntityType",
				"net.minecraft.world.inventory.MenuType", "net.minecraft.world.level.levelgen.feature.Feature",
				"net.minecraft.world.item.CreativeModeTabs", "net.minecraft.world.effect.MobEffects",
				"net.minecraft.world.entity.ai.attributes.Attributes", "net.minecraft.sounds.SoundEvents",
				"net.minecraft.core.particles.ParticleTypes", "net.minecraft.world.item.crafting.RecipeType",
				"net.minecraft.world.item.crafting.RecipeSerializer")) {
			try {
				Class.forName(holder, true, classLoader());
			} catch (ClassNotFoundException ignored) {
				// not part of this stand-in
			}
		}
		Map<ModContainer, List<Class<?>>> subscribers = new LinkedHashMap<>();
		Map<URI, List<Class<?>>> scanned = new LinkedHashMap<>();
		for (ModContainer c : MODS.values()) {
			if (!ROOTS.containsKey(c)) continue;
			List<Class<?>> classes = new ArrayList<>(scanned.computeIfAbsent(ROOTS.get(c), StandInLoader::scan));
			if (classes.stream().noneMatch(cls -> isModClass(cls, c))) { // classes kept apart from the toml (e.g. an IDE's resources folder)
				for (String e : System.getProperty("java.class.path", "").split(java.io.File.pathSeparator)) {
					List<Class<?>> other = e.isEmpty() ? List.of() : scanned.computeIfAbsent(Path.of(e).toAbsolutePath().toUri(), StandInLoader::scan);
					if (other.stream().anyMatch(cls -> isModClass(cls, c))) {
						classes.addAll(other);
						break;
					}
				}
			}
			boolean constructed = false;
			for (Class<?> cls : classes) {
				if (isModClass(cls, c)) {
					construct(cls, c);
					constructed = true;
				}
			}
			if (!constructed) LOGGER.warn("No @Mod class found for mod {}", c.getModId());
			List<Class<?>> subs = new ArrayList<>();
			for (Class<?> cls : classes) {
				EventBusSubscriber s = cls.getAnnotation(EventBusSubscriber.class);
				if (s != null && (s.modid().equals(c.getModId()) || s.modid().isEmpty() && c == firstOf(ROOTS.get(c)))) subs.add(cls);
			}
			subscribers.put(c, subs);
		}
		subscribers.forEach((c, subs) -> subs.forEach(cls -> subscribe(cls, c.getEventBus())));
		List<ResourceKey<? extends Registry<?>>> order = new ArrayList<>(List.of(Registries.BLOCK, Registries.FLUID, Registries.ITEM,
				Registries.BLOCK_ENTITY_TYPE, Registries.ENTITY_TYPE, Registries.MENU, Registries.FEATURE, Registries.CREATIVE_MODE_TAB,
				Registries.DATA_COMPONENT_TYPE));
		for (Registry<?> r : registries()) if (!order.contains(r.key())) order.add(r.key());
		for (ResourceKey<? extends Registry<?>> key : order) {
			Registry<?> reg = registry(key.location());
			if (reg != null) postModBus(new RegisterEvent(key, reg));
		}
		postModBus(new RegisterCapabilitiesEvent());
		postModBus(new RegisterPayloadHandlersEvent());
		ClientHooks.postRegistration();
		registries().forEach(Registry::freeze);
	}

	/** Posts an event on every mod's bus, in mod order. */
	public static void postModBus(Event event) {
		for (ModContainer c : MODS.values()) c.getEventBus().post(event);
	}

	/** Server configs, data packs (tags, reload listeners, loot tables) for a starting server. */
	public static void serverStarting(MinecraftServer server) {
		boot();
		Path configDir = server.getWorldPath(net.minecraft.world.level.storage.LevelResource.ROOT).resolve("serverconfig");
		for (ModContainer c : MODS.values())
			for (ModConfig cfg : c.configsStandIn())
				if (cfg.getType() == ModConfig.Type.SERVER) cfg.getSpec().loadStandIn(configDir.resolve(cfg.getFileName()));
		DataPacks.load(server);
	}

	@SuppressWarnings("unchecked")
	public static <T> Registry<T> registry(ResourceKey<? extends Registry<T>> key) {
		return (Registry<T>) registry(key.location());
	}

	public static Registry<?> registry(net.minecraft.resources.ResourceLocation registryName) {
		for (Registry<?> r : registries()) if (r.key().location().equals(registryName)) return r;
		return null;
	}

	/** Every registry held by a static field of BuiltInRegistries. */
	public static synchronized List<Registry<?>> registries() {
		if (registries == null) {
			Set<Registry<?>> found = new LinkedHashSet<>();
			for (Field f : BuiltInRegistries.class.getFields()) {
				if (!Modifier.isStatic(f.getModifiers()) || !Registry.class.isAssignableFrom(f.getType()) || f.getName().equals("REGISTRY")) continue;
				try {
					found.add((Registry<?>) f.get(null));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
			registries = List.copyOf(found);
		}
		return registries;
	}

	private static boolean isModClass(Class<?> cls, ModContainer c) {
		Mod mod = cls.getAnnotation(Mod.class);
		return mod != null && mod.value().equals(c.getModId());
	}

	private static ModContainer firstOf(URI root) {
		return ROOTS.entrySet().stream().filter(e -> e.getValue().equals(root)).findFirst().map(Map.Entry::getKey).orElse(null);
	}

	private static URI rootOf(URL url) {
		String s = url.toString();
		s = s.substring(0, s.length() - TOML.length());
		if (s.startsWith("jar:")) s = s.substring(4, s.length() - 2);
		return URI.create(s);
	}

	/** Classes of a classpath root whose class file names the @Mod or @EventBusSubscriber annotation. */
	private static List<Class<?>> scan(URI root) {
		List<String> names = new ArrayList<>();
		try {
			Path p = Path.of(root);
			if (Files.isDirectory(p)) {
				try (Stream<Path> files = Files.walk(p)) {
					for (Path f : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator)
						if (candidate(Files.readAllBytes(f))) names.add(p.relativize(f).toString().replace(java.io.File.separatorChar, '/'));
				}
			} else if (Files.isRegularFile(p) && p.toString().endsWith(".jar")) {
				try (JarFile jar = new JarFile(p.toFile())) {
					for (JarEntry e : Collections.list(jar.entries())) {
						if (!e.getName().endsWith(".class")) continue;
						try (InputStream in = jar.getInputStream(e)) {
							if (candidate(in.readAllBytes())) names.add(e.getName());
						}
					}
				}
			}
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
		Collections.sort(names);
		List<Class<?>> out = new ArrayList<>();
		for (String n : names) {
			try {
				out.add(Class.forName(n.substring(0, n.length() - 6).replace('/', '.'), false, classLoader()));
			} catch (ClassNotFoundException | LinkageError e) {
				LOGGER.warn("Skipping {}: {}", n, e.toString());
			}
		}
		return out;
	}

	private static boolean candidate(byte[] classFile) {
		String s = new String(classFile, StandardCharsets.ISO_8859_1);
		return s.contains("Lnet/neoforged/fml/common/Mod;") || s.contains("Lnet/neoforged/fml/common/EventBusSubscriber;");
	}

	private static void construct(Class<?> cls, ModContainer c) {
		IEventBus bus = c.getEventBus();
		try {
			for (Class<?>[] sig : List.<Class<?>[]>of(new Class<?>[] { IEventBus.class, ModContainer.class }, new Class<?>[] { IEventBus.class },
					new Class<?>[] { ModContainer.class }, new Class<?>[0])) {
				Constructor<?> ctor;
				try {
					ctor = cls.getDeclaredConstructor(sig);
				} catch (NoSuchMethodException e) {
					continue;
				}
				ctor.setAccessible(true);
				Object[] args = new Object[sig.length];
				for (int i = 0; i < sig.length; i++) args[i] = sig[i] == IEventBus.class ? bus : c;
				ctor.newInstance(args);
				return;
			}
			throw new IllegalStateException("No usable constructor on mod class " + cls.getName());
		} catch (InvocationTargetException e) {
			throw new RuntimeException("Failed to construct mod " + c.getModId(), e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException("Failed to construct mod " + c.getModId(), e);
		}
	}

	@SuppressWarnings("unchecked")
	private static void subscribe(Class<?> cls, IEventBus modBus) {
		for (Method m : cls.getDeclaredMethods()) {
			SubscribeEvent se = m.getAnnotation(SubscribeEvent.class);
			if (se == null) continue;
			if (!Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
				throw new IllegalArgumentException("Bad @SubscribeEvent method in @EventBusSubscriber class: " + m);
			Class<Event> type = (Class<Event>) m.getParameterTypes()[0];
			m.setAccessible(true);
			IEventBus bus = IModBusEvent.class.isAssignableFrom(type) ? modBus : NeoForge.EVENT_BUS;
			bus.addListener(se.priority(), se.receiveCanceled(), type, e -> {
				try {
					m.invoke(null, e);
				} catch (InvocationTargetException ex) {
					if (ex.getCause() instanceof RuntimeException r) throw r;
					if (ex.getCause() instanceof Error err) throw err;
					throw new RuntimeException(ex.getCause());
				} catch (IllegalAccessException ex) {
					throw new IllegalStateException(ex);
				}
			});
		}
	}
}
