/*
 * Fills a TreeMap with sorted id lists, tag memberships and stack sizes, so the dump JSON comes
 * out with its keys in sorted order. write() writes that map pretty-printed, then a compact second
 * file from recipesAndLoot(). recipesAndLoot() encodes recipes and loot tables through a
 * registry-aware JSON context. tags() flattens each registry's named tags into sorted lists of
 * member ids.
 */
package de.renvano.manufactio.attack;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ReloadableServerRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * Writes the server's realized registries (items, fluids, entities), every tag's resolved membership,
 * non-default max stack sizes, and all recipes and loot tables as JSON files in the server directory.
 */
final class RegistryDump {
    private RegistryDump() {}

    /**
     * Returns 1 only after both files are written. An IOException from either write is rethrown as
     * a RuntimeException, so the dump file can exist without the recipes file.
     */
    static int write(MinecraftServer server) {
        Map<String, Object> out = new TreeMap<>();
        // Ids are sorted by their string form, namespace included, so "minecraft:apple" comes
        // before "minecraft:stone".
        out.put("items", BuiltInRegistries.ITEM.keySet().stream().map(Object::toString).sorted().toList());
        out.put("fluids", BuiltInRegistries.FLUID.keySet().stream().map(Object::toString).sorted().toList());
        out.put("entities", BuiltInRegistries.ENTITY_TYPE.keySet().stream().map(Object::toString).sorted().toList());
        out.put("item_tags", tags(BuiltInRegistries.ITEM));
        // Items whose max stack size differs from 64.
        Map<String, Integer> stacks = new TreeMap<>();
        BuiltInRegistries.ITEM.forEach(i -> {
            // Reads the limit from the item's default stack, so a stack size set on that default
            // instance is what gets compared against 64.
            int max = i.getDefaultInstance().getMaxStackSize();
            if (max != 64) stacks.put(BuiltInRegistries.ITEM.getKey(i).toString(), max);
        });
        out.put("max_stack", stacks);
        out.put("fluid_tags", tags(BuiltInRegistries.FLUID));
        try {
            Files.writeString(server.getServerDirectory().resolve("manufactio_dump.json"),
                    new GsonBuilder().setPrettyPrinting().create().toJson(out));
            // Recipes and loot tables are encoded through their codecs.
            Files.writeString(server.getServerDirectory().resolve("manufactio_recipes.json"),
                    new GsonBuilder().create().toJson(recipesAndLoot(server)));
            return 1;
        } catch (IOException e) { throw new RuntimeException(e); }
    }

    private static JsonObject recipesAndLoot(MinecraftServer server) {
        // The JSON ops carry registry access so codecs that refer to registry entries can encode
        // them by id.
        var ops = server.registryAccess().createSerializationContext(JsonOps.INSTANCE);
        var recipes = new JsonObject();
        for (RecipeHolder<?> h : server.getRecipeManager().getRecipes()) {
            // encodeStart yields a DataResult; an empty result() means encoding failed and the
            // manual fallback below is used instead.
            var enc = Recipe.CODEC.encodeStart(ops, h.value());
            // Recipes the codec can't encode fall back to their type, ingredient ids and result id.
            if (enc.result().isPresent()) { recipes.add(h.id().toString(), enc.result().get()); continue; }
            var j = new JsonObject();
            j.addProperty("type", BuiltInRegistries.RECIPE_TYPE.getKey(h.value().getType()).toString());
            var ings = new JsonArray();
            for (Ingredient ing : h.value().getIngredients()) {
                var alt = new JsonArray();
                for (ItemStack st : ing.getItems()) // item ids only
                    alt.add(BuiltInRegistries.ITEM.getKey(st.getItem()).toString());
                // Ingredients that resolve to no items are dropped, so array positions need not
                // match the recipe's ingredient slots.
                if (!alt.isEmpty()) ings.add(alt);
            }
            j.add("ingredients", ings);
            var res = h.value().getResultItem(server.registryAccess());
            var r = new JsonObject();
            r.addProperty("id", BuiltInRegistries.ITEM.getKey(res.getItem()).toString());
            j.add("result", r);
            recipes.add(h.id().toString(), j);
        }
        var loot = new JsonObject();
        ReloadableServerRegistries.Holder reg = server.reloadableRegistries();
        for (ResourceLocation id : reg.getKeys(Registries.LOOT_TABLE)) {
            LootTable t = reg.getLootTable(ResourceKey.create(Registries.LOOT_TABLE, id));
            // Loot tables whose encoding fails are left out of the output without any error.
            LootTable.DIRECT_CODEC.encodeStart(ops, t).result().ifPresent(e -> loot.add(id.toString(), e));
        }
        var all = new JsonObject();
        all.add("recipes", recipes); all.add("loot", loot);
        return all;
    }

    private static <T> Map<String, Object> tags(Registry<T> reg) {
        Map<String, Object> m = new TreeMap<>();
        // Each entry pairs a tag key with its holder set; the tag id becomes the map key and the
        // member ids are sorted before storing.
        reg.getTags().forEach(named -> m.put(named.getFirst().location().toString(),
                named.getSecond().stream().map(h -> reg.getKey(h.value()).toString()).sorted().toList()));
        return m;
    }
}
