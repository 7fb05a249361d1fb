// Stand-in for the Minecraft server API (Spigot 1.8.8), written for this plugin; not the real server.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.util.Vector;

public class Entity {
	private final UUID uniqueId = UUID.randomUUID();
	private final String label;
	protected Location location;
	protected boolean dead;

	/** label names the entity in the host's output, e.g. "item#3" or a player's name. */
	protected Entity(String label, Location location) {
		this.label = label == null ? getClass().getSimpleName().toLowerCase() + "#" + Bukkit.getServer().nextEntityNumber() : label;
		this.location = location;
	}

	public String getLabel() {
		return label;
	}

	public UUID getUniqueId() {
		return uniqueId;
	}

	/** A copy: changing it does not move the entity. */
	public Location getLocation() {
		return location.clone();
	}

	public void setVelocity(Vector velocity) {
		print("velocity set to " + velocity);
	}

	public void remove() {
		dead = true;
		print("removed");
	}

	/** Prints what happened to this entity, with where it is: "item#3 at world 1.50 64.00 2.50 removed". */
	protected void print(String what) {
		Bukkit.getServer().print(label + " at " + location + " " + what);
	}

	public boolean isDead() {
		return dead;
	}

	public boolean isValid() {
		return !dead;
	}
}
