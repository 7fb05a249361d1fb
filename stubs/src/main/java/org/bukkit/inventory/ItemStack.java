// Stand-in for the Minecraft server API (Spigot 1.8.8), written for this plugin; not the real server.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
	private final Material type;
	private final int amount;
	private short durability;

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public short getDurability() {
		return durability;
	}

	public void setDurability(short durability) {
		this.durability = durability;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemStack)) {
			return false;
		}
		ItemStack stack = (ItemStack) other;
		// Bukkit also compares item meta, which this stub doesn't have.
		return type == stack.type && amount == stack.amount && durability == stack.durability;
	}

	@Override
	public int hashCode() {
		return (type.hashCode() * 31 + amount) * 31 + durability;
	}

	@Override
	public String toString() {
		return type + (durability != 0 ? ":" + durability : "") + " x" + amount;
	}
}
