// Stand-in for Minecraft 1.21.1 (host): registry access given to command registration.
package net.minecraft.commands;

public interface CommandBuildContext {
}
