// Stand-in for the Minecraft server API (Spigot 1.8.8), written for this plugin; not the real server.
package org.bukkit;

import java.util.Locale;

public enum Material {
	AIR, STONE, GRASS, DIRT, WEB, POTION, ARROW, BOW, BREAD, GOLDEN_APPLE, IRON_SWORD, COOKED_BEEF;

	/** The material of that name, in any case; null for an unknown name. */
	public static Material matchMaterial(String name) {
		try {
			return valueOf(name.trim().toUpperCase(Locale.ROOT).replace(' ', '_'));
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
