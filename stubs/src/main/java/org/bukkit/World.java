// Stand-in for the Minecraft server API (Spigot 1.8.8), written for this plugin; not the real server.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/** A flat world: blocks below y=64 are stone, the rest air, until something sets them. */
public class World {
	private final String name;
	private final Map<String, Material> blocks = new HashMap<String, Material>();
	private final List<Item> items = new ArrayList<Item>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(Location loc) {
		return getBlockAt(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ());
	}

	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, x, y, z);
	}

	public Material getTypeAt(int x, int y, int z) {
		Material type = blocks.get(x + ":" + y + ":" + z);
		if (type != null) {
			return type;
		}
		return y < 64 ? Material.STONE : Material.AIR;
	}

	public void setTypeAt(int x, int y, int z, Material type) {
		blocks.put(x + ":" + y + ":" + z, type);
		Bukkit.getServer().print("block " + name + " " + x + " " + y + " " + z + " set to " + type);
	}

	public void strikeLightning(Location loc) {
		Bukkit.getServer().print("lightning at " + loc);
	}

	public Item dropItemNaturally(Location loc, ItemStack stack) {
		Item item = new Item(loc.clone(), stack);
		items.add(item);
		Bukkit.getServer().print(item.getLabel() + " dropped at " + loc + ": " + stack);
		return item;
	}

	/** The dropped items of this world, for the host's pick-up. */
	public List<Item> getItems() {
		return items;
	}
}
