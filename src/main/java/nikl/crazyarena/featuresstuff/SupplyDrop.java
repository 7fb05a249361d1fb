/*
 * Holds one dropped supply item: the constructor spawns the stack as an item entity at the
 * location, labels it with its remaining seconds and registers itself with its SupplyDrops, whose
 * timer then raises age and removes the entity once age reaches liveTime.
 */
package nikl.crazyarena.featuresstuff;

import nikl.crazyarena.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class SupplyDrop {
	private Location loc;
	private ItemStack stack;
	private SupplyDrops drops;
	private int age;
	private int liveTime;
	private Item item;

	public SupplyDrop(SupplyDrops drops, Location loc, ItemStack stack, int liveTime) {
		// A null stack is only logged; the object is returned unregistered, with no item spawned
		// and its fields unset.
		if (stack == null) {
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&',
					Main.prefix + " &4Supplies is getting a null stack!"));
			return;
		}
		this.loc = loc;
		this.setStack(stack);
		this.setDrops(drops);
		this.setAge(0);
		this.setLiveTime(liveTime);
		this.setItem(loc.getWorld().dropItemNaturally(loc, stack));
		// Age is 0 here, so a liveTime of 30 shows as "Despawn: 30".
		item.setCustomName(ChatColor.translateAlternateColorCodes('&',"Despawn: &4" + (getLiveTime() - getAge())));
		item.setCustomNameVisible(true);
		drops.addDrop(this);
	}

	public int getAge() {
		return this.age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public Location getLoc() {
		return this.loc;
	}

	public ItemStack getStack() {
		return this.stack;
	}

	public void setStack(ItemStack stack) {
		this.stack = stack;
	}

	public SupplyDrops getDrops() {
		return this.drops;
	}

	public void setDrops(SupplyDrops drops) {
		this.drops = drops;
	}

	public Item getItem() {
		return this.item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public int getLiveTime() {
		return liveTime;
	}

	public void setLiveTime(int liveTime) {
		this.liveTime = liveTime;
	}
}
