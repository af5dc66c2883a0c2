// Stand-in for NeoForge 21.1: provides a capability for an object (block entity, item stack, ...).
package net.neoforged.neoforge.capabilities;

@FunctionalInterface
public interface ICapabilityProvider<O, C, T> {
	T getCapability(O object, C context);
}
