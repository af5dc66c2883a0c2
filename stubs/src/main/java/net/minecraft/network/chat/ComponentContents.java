// Stand-in for Minecraft 1.21.1 (host): what a text component shows (literal text or a translation).
package net.minecraft.network.chat;

public interface ComponentContents {
}
