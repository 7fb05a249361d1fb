// Stand-in for the Minecraft server API (Spigot 1.8.8), written for this plugin; not the real server.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Item extends Entity {
	private final ItemStack stack;

	public Item(Location location, ItemStack stack) {
		super(null, location);
		this.stack = stack;
	}

	public void setCustomName(String name) {
		print("named " + name);
	}

	public void setCustomNameVisible(boolean visible) {
	}

	/** The item leaves the world into the player's hands (the host's pick-up). */
	public void pickUp(Player player) {
		dead = true;
		print("picked up by " + player.getName() + ": " + stack);
	}
}
