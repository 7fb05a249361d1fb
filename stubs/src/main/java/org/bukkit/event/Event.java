// Stand-in for the Minecraft server API (Spigot 1.8.8), written for this plugin; not the real server.
// Both events the plugin handles can be cancelled, so the flag lives here.
package org.bukkit.event;

public abstract class Event {
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
