// Stand-in for Minecraft 1.21.1 (host): per-item use cooldowns of a player, counted in ticks.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
	private final Map<Item, Integer> cooldowns = new HashMap<>(); // item -> tick its cooldown ends
	private int tickCount;

	public boolean isOnCooldown(Item item) { return cooldowns.containsKey(item); }

	public void tick() {
		tickCount++;
		cooldowns.values().removeIf(end -> end <= tickCount);
	}

	public void addCooldown(Item item, int ticks) { cooldowns.put(item, tickCount + ticks); }
}
