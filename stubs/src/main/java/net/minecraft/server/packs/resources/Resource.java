// Stand-in for Minecraft 1.21.1 (host): one file of a data pack.
package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;

public class Resource {
	private final URI uri;
	public Resource(URI uri) { this.uri = uri; } // stand-in only: a file of a classpath root
	public BufferedReader openAsReader() throws IOException { return new BufferedReader(new InputStreamReader(uri.toURL().openStream(), StandardCharsets.UTF_8)); }
}
