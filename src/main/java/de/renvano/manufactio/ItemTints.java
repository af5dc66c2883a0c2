/*
 * Registers client item colour handlers from the bundled manufactio_tints.json, whose object maps
 * mod item paths to hex RGB strings; each entry tints only render layer 0 and leaves other layers
 * unchanged.
 */
package de.renvano.manufactio;

import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;

/**
 * Tints layer 0 of the items listed in {@code manufactio_tints.json} (item id -> hex RGB); other layers stay
 * untinted.
 */
@EventBusSubscriber(modid = Manufactio.MODID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ItemTints {
	private ItemTints() {}

	@SubscribeEvent
	static void register(RegisterColorHandlersEvent.Item e) {
		// The JSON is read from the classpath root once, when the colour-handler registration
		// event fires.
		try (var in = new InputStreamReader(ItemTints.class.getResourceAsStream("/manufactio_tints.json"),
				StandardCharsets.UTF_8)) {
			JsonParser.parseReader(in).getAsJsonObject().entrySet().forEach(t -> {
				// The hex string is parsed as RGB and alpha is forced opaque, so "1A2B3C" becomes
				// 0xFF1A2B3C. A string above 7FFFFFFF throws NumberFormatException.
				int color = 0xff000000 | Integer.parseInt(t.getValue().getAsString(), 16);
				// White (0xFFFFFFFF) leaves the texture colours as they are. Keys are resolved in
				// the mod namespace through Manufactio.id.
				e.register((stack, layer) -> layer == 0 ? color : 0xffffffff,
						BuiltInRegistries.ITEM.get(Manufactio.id(t.getKey())));
			});
		} catch (java.io.IOException ex) {
			// A read or close failure aborts registration as an unchecked exception.
			throw new UncheckedIOException(ex);
		}
	}
}
