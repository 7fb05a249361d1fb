// Stand-in for the Minecraft server API (Spigot 1.8.8), written for this plugin; not the real server.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
	/** First run delay ticks later (at least on the next tick), then every period ticks. */
	public void runTaskTimer(Plugin plugin, long delay, long period) {
		Bukkit.getServer().schedule(this, delay, period);
	}

	public void cancel() {
		Bukkit.getServer().cancel(this);
	}
}
