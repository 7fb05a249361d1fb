// Stand-in for the Minecraft server API (Spigot 1.8.8), written for this plugin; not the real server.
package org.bukkit.event;

import org.bukkit.Bukkit;

public class HandlerList {
	/** The listener's handlers get no more events. */
	public static void unregisterAll(Listener listener) {
		Bukkit.getServer().getPluginManager().unregisterEvents(listener);
	}
}
