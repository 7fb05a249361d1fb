// Stand-in for the Minecraft server API (Spigot 1.8.8), written for this plugin; not the real server.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player extends Entity implements CommandSender {
	private final Set<String> permissions = new HashSet<String>();
	private final Spigot spigot = new Spigot();

	public Player(String name, Location location) {
		super(name, location);
	}

	public class Spigot {
		public void playEffect(Location location, Effect effect, int id, int data, float offsetX, float offsetY,
				float offsetZ, float speed, int particleCount, int radius) {
			// This only prints a line; no particles are shown, unlike Spigot.
			Bukkit.getServer().print("effect " + effect + " for " + getName() + " at " + location);
		}
	}

	public String getName() {
		return getLabel();
	}

	public void sendMessage(String message) {
		Bukkit.getServer().print("to " + getName() + ": " + message);
	}

	public boolean hasPermission(String permission) {
		return permissions.contains(permission.toLowerCase(Locale.ROOT));
	}

	public void addPermission(String permission) {
		permissions.add(permission.toLowerCase(Locale.ROOT));
	}

	public void teleport(Location location) {
		this.location = location;
	}

	public Spigot spigot() {
		return spigot;
	}

	/** Only ThrownPotion is launched; it starts at the player's eyes. */
	public <T extends Entity> T launchProjectile(Class<? extends T> projectile) {
		// Real Bukkit launches any projectile class, but this stub throws for every type except
		// ThrownPotion.
		if (projectile != ThrownPotion.class) {
			throw new UnsupportedOperationException("the stand-in launches only ThrownPotion");
		}
		Location eyes = getLocation();
		eyes.setY(eyes.getY() + 1.62);
		return projectile.cast(new ThrownPotion(eyes));
	}
}
