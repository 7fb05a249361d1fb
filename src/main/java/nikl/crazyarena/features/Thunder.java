/*
 * Strikes lightning at random points inside an arena's area. reload reads the enabled flag, the
 * percent chance and the number of tries from the arenas config, and writes defaults via
 * setDefaultConfig when any are missing. run works only while the feature is enabled: it rolls how
 * many strikes to make and aims each one at a solid block. Nothing is kept between runs, so
 * shutDown has no work to do.
 */
package nikl.crazyarena.features;

import java.util.Random;
import java.util.logging.Level;

import nikl.crazyarena.YmlMaker;
import nikl.crazyarena.arena.State;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public class Thunder extends Feature{
	/**
	 * Chance in percent per try; 1.0 gives about one strike per hundred tries.
	 */
	private Double pos;
	private int num;
	public Thunder(FeatureManager featuremanager) {
		super(featuremanager);
		name = "thunder";
	}

	@Override
	public void run() {
		if(!getEnabled()){
			return;
		}
		Random rand = new Random();
		int thunders = 0;
		// One roll per try; each draw in [0,100) that is at most pos adds a strike.
		for(int z = 0; z < num; z++){
			if(rand.nextDouble()*100 <= pos){
				thunders++;
			}
		}
		if(thunders < 1){
			return;
		}
		// Parts 1 to 6 of the colon-separated area string are the bounds, and the pairs 0/3, 1/4
		// and 2/5 give X, Y and Z. Bad numbers or a missing world switch the arena to DEBUG state.
		String[] splitted = arena.getArea().split(":");
		Double[] area = new Double[6];
		try {
			area[0] = Double.parseDouble(splitted[1]);
			area[1] = Double.parseDouble(splitted[2]); 
			area[2] = Double.parseDouble(splitted[3]); 
			area[3] = Double.parseDouble(splitted[4]); 
			area[4] = Double.parseDouble(splitted[5]); 
			area[5] = Double.parseDouble(splitted[6]);
		} catch (NumberFormatException e) {
			Bukkit.getLogger().log(Level.SEVERE, "Error in feature " + getName() + " for arena " + arena.getName() + "(area)");
			arena.setState(State.DEBUG);
			return;
		}
		if(Bukkit.getWorld(featuremanager.getArena().getWorld()) == null){
			Bukkit.getLogger().log(Level.SEVERE, "Error in feature " + getName() + " for arena " + arena.getName() + "(World)");
			arena.setState(State.DEBUG);
			return;
		}
		World world = (Bukkit.getWorld(arena.getWorld()));
		Location loc = new Location(world, 1D, 1D, 1D);
		for(int z = 0; z < thunders; z++){
			Double randX = rand.nextDouble()*(area[3]-area[0])+area[0];
			Double randZ = rand.nextDouble()*(area[5]-area[2])+area[2];
			Double goodY = rand.nextDouble()*(area[4]-area[1])+area[1];
			loc.setX(randX);
			loc.setZ(randZ);
			loc.setY(goodY);
			Integer i = 0;
			// Y is re-rolled while the block is air, up to ten times, looking for a solid block to
			// hit.
			while(Bukkit.getWorld(arena.getWorld()).getBlockAt(loc).getType().equals(Material.AIR) && i < 10){
				goodY = rand.nextDouble()*(area[4]-area[1])+area[1];
				loc.setY(goodY);
				i++;
			}
			// When the tenth try is air as well, the strike falls back to the lower Y bound.
			if(i == 10 && world.getBlockAt(loc).getType().equals(Material.AIR)){
				loc.setY(area[1]);
			}
			// This is a real strike, which can harm players, not only a visual effect.
			world.strikeLightning(loc);
		}
	}
	@SuppressWarnings("deprecation")
	@Override
	public void setDefaultConfig() {
		FileConfiguration arenasCon = featuremanager.getPlugin().getAre().getConfig();
		String path = "arenas." + arena.getName() + ".features."+ getName() + ".";
		// Only absent keys are written, and the file is saved once.
		if(!arenasCon.isSet(path+"enabled")){
			arenasCon.set(path+"enabled", false);
		}
		if(!arenasCon.isSet(path+"possibility")){
			arenasCon.set(path+"possibility", 1.0);
		}
		if(!arenasCon.isSet(path+"perSecond")){
			arenasCon.set(path+"perSecond", 1);
		}
		featuremanager.getPlugin().getAre().saveConfig();
	}

	@Override
	public void reload() {
		FileConfiguration arenasCon = featuremanager.getPlugin().getAre().getConfig();
		String path = "arenas." + arena.getName() + ".features."+ getName() + ".";
		// Defaults are filled first, so the section read below exists and holds every key.
		if(!arenasCon.isSet(path+"enabled") || !arenasCon.isSet(path+"possibility")
				 || !arenasCon.isSet(path+"perSecond")
		){
			setDefaultConfig();
		}
		YmlMaker are = featuremanager.getPlugin().getAre();
		if(!are.getConfig().isConfigurationSection("arenas." + arena.getName()+ ".features." + getName())){
			setDefaultConfig();
		}
		ConfigurationSection thunderSec = are.getConfig().getConfigurationSection("arenas." + arena.getName()+ ".features." + getName());
		setEnabled(thunderSec.getBoolean("enabled"));
		pos = thunderSec.getDouble("possibility");
		num = thunderSec.getInt("perSecond");
		
	}

	@Override
	public void shutDown() {
		
	}

}
