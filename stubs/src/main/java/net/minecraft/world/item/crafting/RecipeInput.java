// Stand-in for Minecraft 1.21.1 (host): the items a recipe is matched against (no matching happens here).
package net.minecraft.world.item.crafting;

public interface RecipeInput {
}
