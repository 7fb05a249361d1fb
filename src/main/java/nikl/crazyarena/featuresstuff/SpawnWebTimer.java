/*
 * Clears temporary web blocks after a number of seconds: other code adds entries to the public
 * webs set, and a repeating task started in the constructor ages each entry once per run until it
 * reaches the feature's duration, then clears its block. shutDown clears remaining web blocks at
 * once.
 */
package nikl.crazyarena.featuresstuff;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import nikl.crazyarena.Main;
import nikl.crazyarena.features.SpawnWeb;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.scheduler.BukkitRunnable;

public class SpawnWebTimer extends BukkitRunnable {
	public Set<SpawnedWeb> webs;
	private SpawnWeb feature;
	private int duration;
	
	public SpawnWebTimer(SpawnWeb feature){
		this.feature = feature;
		this.webs = new HashSet<SpawnedWeb>();
		// Runs first with no delay and then every 20 ticks, so one age step is about one second.
		runTaskTimer(Main.getPlugin(Main.class), 0, 20);
	}
	
	@Override
	public void run() {
		// Read on every run, so a changed duration also applies to webs already placed; with a
		// duration of 5 an entry is aged on five runs and cleared on the sixth.
		duration = this.feature.getDuration();
		Iterator<SpawnedWeb> web = this.webs.iterator();
		while(web.hasNext()){
			SpawnedWeb cWeb = web.next();
			int age = cWeb.age;
			// location is stored as "world:x:y:z"
			String[] webSplit = cWeb.loc.split(":");
			if(age >= duration){
				 Location loc = new Location(Bukkit.getWorld(webSplit[0]), Double.parseDouble(webSplit[1]), Double.parseDouble(webSplit[2]), Double.parseDouble(webSplit[3]));
				 // The block is only turned to air if it is still web, so anything placed there
				 // since is kept. Either way the web is forgotten.
				 if(loc.getBlock().getType().equals(Material.WEB)){
					 loc.getBlock().setType(Material.AIR);
				 }
				 // The iterator's remove is used because removing from the set directly while
				 // iterating would throw.
				 web.remove();
				continue;
			}else{
				cWeb.setAge(age + 1);
			}
		}
	}
	
	public void shutDown(){
		Iterator<SpawnedWeb>  web = this.webs.iterator();
		while(web.hasNext()){
			SpawnedWeb cWeb = web.next();
			String[] webSplit = cWeb.loc.split(":");
			Location loc = new Location(Bukkit.getWorld(webSplit[0]), Double.parseDouble(webSplit[1]), Double.parseDouble(webSplit[2]), Double.parseDouble(webSplit[3]));
			if(loc.getBlock().getType().equals(Material.WEB)){
				loc.getBlock().setType(Material.AIR);
				web.remove();
			}
		}
	}

}
