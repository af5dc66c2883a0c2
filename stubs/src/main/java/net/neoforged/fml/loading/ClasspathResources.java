// Stand-in for Minecraft 1.21.1 (host) data packs: the data/<ns>/... files of every classpath root, as one pack each.
package net.neoforged.fml.loading;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public final class ClasspathResources implements ResourceManager { // stand-in only
	private final Map<ResourceLocation, List<Resource>> files = new TreeMap<>(); // one entry per root, in classpath order

	public ClasspathResources(String type) {
		for (Path root : roots(type)) {
			try {
				if (Files.isDirectory(root)) {
					Path base = root.resolve(type);
					if (!Files.isDirectory(base)) continue;
					try (Stream<Path> walk = Files.walk(base)) {
						walk.filter(Files::isRegularFile).forEach(f -> add(root.toString(), base.relativize(f).toString().replace(File.separatorChar, '/'), () -> Files.newInputStream(f)));
					}
				} else if (Files.isRegularFile(root)) {
					try (JarFile jar = new JarFile(root.toFile())) {
						for (JarEntry e : Collections.list(jar.entries())) {
							if (e.isDirectory() || !e.getName().startsWith(type + "/")) continue;
							String name = e.getName();
							add(root.toString(), name.substring(type.length() + 1), () -> {
								JarFile j = new JarFile(root.toFile());
								InputStream in = j.getInputStream(j.getEntry(name));
								return new java.io.FilterInputStream(in) {
									@Override
									public void close() throws IOException {
										super.close();
										j.close();
									}
								};
							});
						}
					}
				}
			} catch (IOException e) {
				throw new java.io.UncheckedIOException(e);
			}
		}
	}

	private void add(String pack, String relative, net.minecraft.server.packs.resources.IoSupplier<InputStream> open) {
		int slash = relative.indexOf('/');
		if (slash <= 0) return;
		ResourceLocation id = ResourceLocation.tryBuild(relative.substring(0, slash), relative.substring(slash + 1));
		if (id != null) files.computeIfAbsent(id, k -> new ArrayList<>()).add(new Resource(pack, open));
	}

	/** Classpath entries (java.class.path and the roots holding a `type` folder). */
	private static Set<Path> roots(String type) {
		Set<Path> roots = new LinkedHashSet<>();
		try {
			for (URL url : Collections.list(StandInLoader.classLoader().getResources(type))) {
				String s = url.toString();
				if (s.startsWith("jar:file:")) roots.add(Path.of(java.net.URI.create(s.substring(4, s.indexOf("!/")))));
				else if (s.startsWith("file:")) roots.add(Path.of(url.toURI()).getParent());
			}
		} catch (IOException | java.net.URISyntaxException e) {
			throw new IllegalStateException(e);
		}
		for (String e : System.getProperty("java.class.path", "").split(File.pathSeparator)) if (!e.isEmpty()) roots.add(Path.of(e).toAbsolutePath());
		return roots;
	}

	@Override
	public Optional<Resource> getResource(ResourceLocation location) { return Optional.ofNullable(files.get(location)).map(List::getFirst); } // first root wins, as a higher pack would

	@Override
	public Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) {
		Map<ResourceLocation, Resource> out = new TreeMap<>();
		listResourceStacks(path, filter).forEach((id, stack) -> out.put(id, stack.getFirst()));
		return out;
	}

	@Override
	public Map<ResourceLocation, List<Resource>> listResourceStacks(String path, Predicate<ResourceLocation> filter) {
		Map<ResourceLocation, List<Resource>> out = new TreeMap<>();
		files.forEach((id, r) -> {
			if (id.getPath().startsWith(path + "/") && filter.test(id)) out.put(id, List.copyOf(r));
		});
		return out;
	}

}
