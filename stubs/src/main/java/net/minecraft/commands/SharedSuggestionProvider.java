// Stand-in for Minecraft 1.21.1 (host): suggestion helpers shared by command sources.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

public interface SharedSuggestionProvider {
	boolean hasPermission(int level);

	// The ids matching the typed text: the whole id once a ':' is typed, else the namespace (or the path of a minecraft id).
	static CompletableFuture<Suggestions> suggestResource(Stream<ResourceLocation> resources, SuggestionsBuilder builder) {
		String input = builder.getRemaining().toLowerCase(Locale.ROOT);
		resources.filter(id -> input.indexOf(':') >= 0 ? matchesSubStr(input, id.toString()) : matchesSubStr(input, id.getNamespace())
				|| id.getNamespace().equals("minecraft") && matchesSubStr(input, id.getPath())).forEach(id -> builder.suggest(id.toString()));
		return builder.buildFuture();
	}

	// A match starts at the beginning or after '_', '.' or '/'.
	static boolean matchesSubStr(String input, String substring) {
		for (int i = 0; i <= substring.length(); i++) if ((i == 0 || "_./".indexOf(substring.charAt(i - 1)) >= 0) && substring.startsWith(input, i)) return true;
		return false;
	}
}
