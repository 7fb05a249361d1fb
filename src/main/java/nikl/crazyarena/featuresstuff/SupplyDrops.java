/*
 * Tracks supply drops, counting down and removing each one's item entity through a repeating task,
 * and forgetting items that players pick up through an event listener. Each SupplyDrop adds itself
 * via addDrop; shutDown removes remaining items, stops the task and unregisters the listener.
 */
package nikl.crazyarena.featuresstuff;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

import nikl.crazyarena.Main;
import nikl.crazyarena.features.Supplies;

import org.bukkit.ChatColor;
import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class SupplyDrops extends BukkitRunnable implements Listener {
	private Supplies feature;
	private Set<SupplyDrop> drops;

	public SupplyDrops(Supplies feature) {
		this.feature = feature;
		drops = new HashSet<SupplyDrop>();
		runTaskTimer(Main.getPlugin(Main.class), 0, 20);
		// The same object is both the timer and the listener, so pickups and ticks share one drops
		// set.
		this.feature.getFeaturemanager().getPlugin().getServer().getPluginManager().registerEvents(this, this.feature.getFeaturemanager().getPlugin());
	}

	@Override
	public void run() {
		Iterator<SupplyDrop> Idrop = drops.iterator();
		while (Idrop.hasNext()) {
			SupplyDrop drop = Idrop.next();
			if (drop.getAge() >= drop.getLiveTime()) {
				// An item entity that is already dead or invalid is just forgotten, with nothing
				// to remove.
				if (drop.getItem().isDead() || !drop.getItem().isValid()) {
					Idrop.remove();
					continue;
				}
				drop.getItem().remove();
				Idrop.remove();
				continue;
			} else {
				// With a liveTime of 3 the label reads 2, 1 and 0 on the first three runs, and the
				// item is removed on the fourth.
				drop.setAge(drop.getAge() + 1);
				drop.getItem().setCustomName(ChatColor.translateAlternateColorCodes('&', "Despawn: &4"+ (drop.getLiveTime() - drop.getAge())));
			}
		}
	}

	public void addDrop(SupplyDrop drop) {
		this.drops.add(drop);
	}

	public void shutDown() {
		for (SupplyDrop drop : this.drops) {
			Item item = drop.getItem();
			if (item == null || item.isDead() || !item.isValid())
				continue;
			drop.getItem().remove();
		}
		this.drops.clear();
		// The task is cancelled and the listener unregistered, so drops added afterwards are never
		// aged or removed.
		cancel();
		HandlerList.unregisterAll(this);
	}

	/**
	 * Linear search by item entity UUID over all tracked drops.
	 */
	public Boolean isDrop(UUID uuid) {
		for (SupplyDrop drop : this.drops) {
			Item IDrop = drop.getItem();
			if (IDrop.getUniqueId().equals(uuid)) {
				return true;
			}
		}
		return false;
	}

	public void removeDrop(UUID uuid) {
		Iterator<SupplyDrop> Idrop = this.drops.iterator();
		while (Idrop.hasNext()) {
			UUID Iuuid = Idrop.next().getItem().getUniqueId();
			if (Iuuid.equals(uuid)) {
				Idrop.remove();
			}
		}
	}
	/**
	 * A picked-up item has left the world, so dropping its entry stops the timer from handling it
	 * later.
	 */
	@EventHandler
	public void pickUp(PlayerPickupItemEvent event){
		if(isDrop(event.getItem().getUniqueId())){
			removeDrop(event.getItem().getUniqueId());
		}
	}

}
