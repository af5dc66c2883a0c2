// Stand-in for Minecraft 1.21.1 (host): item rarity, which colours the item name.
package net.minecraft.world.item;

import net.minecraft.ChatFormatting;
import net.minecraft.util.StringRepresentable;

public enum Rarity implements StringRepresentable {
	COMMON(ChatFormatting.WHITE),
	UNCOMMON(ChatFormatting.YELLOW),
	RARE(ChatFormatting.AQUA),
	EPIC(ChatFormatting.LIGHT_PURPLE);

	private final ChatFormatting color;

	Rarity(ChatFormatting color) { this.color = color; }

	public ChatFormatting color() { return color; }

	@Override
	public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
}
