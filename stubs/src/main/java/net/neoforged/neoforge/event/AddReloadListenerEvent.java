// Stand-in for NeoForge 21.1: collects data reload listeners.
package net.neoforged.neoforge.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.neoforged.bus.api.Event;

public class AddReloadListenerEvent extends Event {
	private final List<PreparableReloadListener> listeners = new ArrayList<>();
	public void addListener(PreparableReloadListener listener) { listeners.add(listener); }
	public List<PreparableReloadListener> getListeners() { return listeners; }
}
