// Stand-in for Minecraft 1.21.1 (host): namespaced identifier "namespace:path".
package net.minecraft.resources;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.function.UnaryOperator;
import net.minecraft.ResourceLocationException;

public final class ResourceLocation implements Comparable<ResourceLocation> {
	public static final Codec<ResourceLocation> CODEC = Codec.STRING.comapFlatMap(ResourceLocation::read, ResourceLocation::toString);
	private final String namespace, path;

	private ResourceLocation(String namespace, String path) { this.namespace = namespace; this.path = path; }

	public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
		if (!namespace.matches("[a-z0-9_.-]*") || !path.matches("[a-z0-9/_.-]*")) throw new ResourceLocationException("Non [a-z0-9/._-] character in location: " + namespace + ":" + path);
		return new ResourceLocation(namespace, path);
	}

	public static ResourceLocation withDefaultNamespace(String path) { return fromNamespaceAndPath("minecraft", path); }

	public static ResourceLocation parse(String location) {
		int i = location.indexOf(':');
		return i < 0 ? withDefaultNamespace(location) : fromNamespaceAndPath(i == 0 ? "minecraft" : location.substring(0, i), location.substring(i + 1));
	}

	public static ResourceLocation tryParse(String location) {
		try {
			return parse(location);
		} catch (ResourceLocationException e) {
			return null;
		}
	}

	public static ResourceLocation tryBuild(String namespace, String path) {
		try {
			return fromNamespaceAndPath(namespace, path);
		} catch (ResourceLocationException e) {
			return null;
		}
	}

	public static DataResult<ResourceLocation> read(String location) {
		ResourceLocation l = tryParse(location);
		return l != null ? DataResult.success(l) : DataResult.error(() -> "Not a valid resource location: " + location);
	}

	public String getNamespace() { return namespace; }
	public String getPath() { return path; }
	public ResourceLocation withPath(UnaryOperator<String> f) { return fromNamespaceAndPath(namespace, f.apply(path)); }
	public ResourceLocation withPrefix(String prefix) { return fromNamespaceAndPath(namespace, prefix + path); }
	public String toLanguageKey(String type) { return type + "." + namespace + "." + path; }
	public static boolean validPathChar(char c) { return c == '_' || c == '-' || c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '.' || c == '/'; }
	@Override public String toString() { return namespace + ":" + path; }
	@Override public boolean equals(Object o) { return o instanceof ResourceLocation r && namespace.equals(r.namespace) && path.equals(r.path); }
	@Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }

	@Override public int compareTo(ResourceLocation o) {
		int c = path.compareTo(o.path);
		return c != 0 ? c : namespace.compareTo(o.namespace);
	}
}
