// Stand-in for the Minecraft server API (Spigot 1.8.8), written for this plugin; not the real server.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.Potion;

public class ThrownPotion extends Entity {
	public ThrownPotion(Location location) {
		super(null, location);
	}

	public void setShooter(Entity shooter) {
	}

	public void setItem(ItemStack item) {
		Potion potion = Potion.fromItemStack(item);
		print("thrown: " + potion.getType() + " tier " + potion.getTier() + (potion.isSplash() ? " splash" : ""));
	}
}
