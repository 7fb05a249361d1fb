/*
 * Tracks one arena: its name, a box-shaped area, the minimum player count, a State, and the UUIDs
 * of online players inside the box, all saved under "arenas.<name>" in the plugin's arena config.
 * The constructor writes default config entries, builds a FeatureManager, registers the arena with
 * the ArenaManager and starts a Timer. orderArea turns the two stored corners into a min/max area
 * string and saves it. reloadPlayersInArena reads that saved string back to rebuild the player
 * list, and start and stop switch the state and save it.
 */
package nikl.crazyarena.arena;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import nikl.crazyarena.Main;
import nikl.crazyarena.features.FeatureManager;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class Arena {
	private Timer timer;
	private String name;
	private String area;
	private State state;
	/**
	 * Rebuilt from scratch on each reloadPlayersInArena call, so it only reflects the latest scan.
	 */
	private List<UUID> ingame;
	private int maxPlayers;
	private int minPlayers;
	private Main plugin;
	private String world;
	private String world1;
	private String world2;
	/**
	 * Each corner holds x, y, z; the constructor leaves all three entries null, so setPoint1 and
	 * setPoint2 must run before orderArea can unbox them.
	 */
	private Integer[] point1;
	private Integer[] point2;
	private FeatureManager featureManager;


	public Arena(Main plugin, String name, int minPlayers, String area) {
		point1 = new Integer[3];
		point2 = new Integer[3];
		this.plugin = plugin;
		this.name = name;
		this.minPlayers = minPlayers;
		ingame = new ArrayList<>();
		this.state = State.CREATING;
		setArea(area);
		this.world = "null";
		// Runs before the FeatureManager is built, so the arena's config section exists by the
		// time features are reloaded.
		setDefaultSection();
		this.featureManager = new FeatureManager(plugin, this);
		featureManager.reloadFeatures();
		plugin.getArenaManager().addArena(this);
		// Created last because the Timer constructor reads getFeatureManager(); it starts ticking
		// at once but does nothing while the state is CREATING.
		this.timer = new Timer(this);
	}
	/**
	 * Sorts each axis into min and max. For example, corners (10,64,-5) and (2,70,3) in world "w"
	 * give "w:2:64:-5:10:70:3". If the two world names differ, the first segment becomes "null". A
	 * null world1 throws a NullPointerException.
	 */
	public String orderArea(String world1, String world2, Integer[] point1, Integer[] point2){
		String world = "null";
		if(world1.equals(world2)){
			world = world1;
		}
		Integer[] pointOne = new Integer[3];
		Integer[] pointTwo = new Integer[3];
		pointOne[0] = point1[0] <= point2[0] ? point1[0] : point2[0];
		pointOne[1] = point1[1] <= point2[1] ? point1[1] : point2[1];
		pointOne[2] = point1[2] <= point2[2] ? point1[2] : point2[2];
		pointTwo[0] = point1[0] >= point2[0] ? point1[0] : point2[0];
		pointTwo[1] = point1[1] >= point2[1] ? point1[1] : point2[1];
		pointTwo[2] = point1[2] >= point2[2] ? point1[2] : point2[2];
		String area = world+":"+ pointOne[0].toString()+":"+pointOne[1].toString()+":"+pointOne[2].toString()+":"+ pointTwo[0].toString()+":"+pointTwo[1].toString()+":"+pointTwo[2].toString();
		// The area is saved right away, because reloadPlayersInArena reads it from the config, not
		// from the field.
		plugin.getAre().getConfig().set("arenas."+ getName()+".area", area);
		plugin.getAre().saveConfig();
		return area;
	}
	public void orderArea(){
		this.area = orderArea(this.getWorld1(),this.getWorld2(),this.getPoint1(),this.getPoint2());
		// The world becomes "null" whenever world1 and world2 differ, since it is taken from the
		// saved string.
		this.world = this.area.split(":")[0];
	}
	/**
	 * An existing section only gets the keys it lacks, so saved values are never overwritten. A
	 * new section gets every default, including an empty features entry.
	 */
	public void setDefaultSection(){
		FileConfiguration arenasConfig = plugin.getAre().getConfig();
		if(arenasConfig.isConfigurationSection("arenas."+getName())) {
			if (!arenasConfig.isSet("arenas." + getName() + ".minPlayers")) {
				arenasConfig.set("arenas." + getName() + ".minPlayers", 1);
			}
			if (!arenasConfig.isSet("arenas." + getName() + ".state")) {
				arenasConfig.set("arenas." + getName() + ".state", "creating");
			}
			if (!arenasConfig.isSet("arenas." + getName() + ".pointOne")) {
				arenasConfig.set("arenas." + getName() + ".pointOne", "null:0:0:0");
			}
			if (!arenasConfig.isSet("arenas." + getName() + ".pointTwo")) {
				arenasConfig.set("arenas." + getName() + ".pointTwo", "null:0:0:0");
			}
			if (!arenasConfig.isSet("arenas." + getName() + ".area")) {
				arenasConfig.set("arenas." + getName() + ".area", "null:0:0:0:0:0:0");
			}
		}else{
			arenasConfig.set("arenas." +getName(), "");
			arenasConfig.set("arenas." +getName() + ".minPlayers", 1);
			arenasConfig.set("arenas." + getName() + ".state", "creating");
			arenasConfig.set("arenas." + getName() + ".pointOne", "null:0:0:0");
			arenasConfig.set("arenas." + getName() + ".pointTwo", "null:0:0:0");
			arenasConfig.set("arenas." + getName() + ".area", "null:0:0:0:0:0:0");
			arenasConfig.set("arenas." + getName() + ".features", "");
		}
		plugin.getAre().saveConfig();
	}
	public void setMinPlayers(Integer minPlayers){
		this.minPlayers = minPlayers;
	}
	public void setState(State state){
		this.state = state;
	}
	public State getState(){
		return state;
	}

	public Timer getTimer() {
		return timer;
	}

	public String getName(){
		return name;
	}
	public List<UUID> getIngame(){
		return ingame;
	}
	public int getMaxPlayers() {
		return maxPlayers;
	}
	public int getMinPlayers() {
		return minPlayers;
	}
	public String getArea(){
		return area;
	}
	public void setArea(String area){
		this.area = area;
	}

	public void reloadPlayersInArena() {
		getIngame().clear();
		// Segments 1 to 3 are the min x, y, z and segments 4 to 6 are the max, in the layout
		// written by orderArea.
		String[] area = plugin.getAre().getConfig().getString("arenas."+getName()+".area").split(":");
		// An unknown world such as "null" leaves the list empty.
		if(Bukkit.getWorld(area[0]) == null){
			return;
		}
		for(Player player : Bukkit.getOnlinePlayers()){
			if(player.getLocation().getWorld().getName().equals(area[0])){
				// The bounds are strict, so a player exactly on a face is left out. With x from 2
				// to 10, a player at x=2.0 is not counted.
				if (player.getLocation().getX() > Double.parseDouble(area[1])) {
					if (player.getLocation().getX() < Double.parseDouble(area[4])) {
						if (player.getLocation().getY() > Double.parseDouble(area[2])) {
							if (player.getLocation().getY() < Double.parseDouble(area[5])) {
								if (player.getLocation().getZ() > Double.parseDouble(area[3])) {
									if (player.getLocation().getZ() < Double.parseDouble(area[6])) {
										getIngame().add(player.getUniqueId());

									}
								}
							}
						}
					}
				}
			}
		}
	}

	public void start() {
		this.setState(State.STOPPED);
		this.orderArea();
		this.featureManager.reloadFeatures();
		// Ends in PAUSED, so the Timer starts counting players on its next run and switches to
		// RUNNING once enough are inside.
		this.setState(State.PAUSED);
		plugin.getAre().getConfig().set("arenas."+getName()+".state", "running");
		plugin.getAre().saveConfig();
	}

	public void stop() {
		// The Timer ignores STOPPED arenas, so features stop running, and the player list is no
		// longer refreshed.
		this.setState(State.STOPPED);
		plugin.getAre().getConfig().set("arenas."+getName()+".state", "stopped");
		plugin.getAre().saveConfig();
	}
	public String getWorld() {
		return world;
	}
	public void setWorld(String world) {
		this.world = world;
	}
	public Integer[] getPoint1() {
		return point1;
	}
	public void setPoint1(Integer[] point1) {
		this.point1 = point1;
	}
	public Integer[] getPoint2() {
		return point2;
	}
	public void setPoint2(Integer[] point2) {
		this.point2 = point2;
	}
	public String getWorld1() {
		return world1;
	}
	public void setWorld1(String world1) {
		this.world1 = world1;
	}
	public String getWorld2() {
		return world2;
	}
	public void setWorld2(String world2) {
		this.world2 = world2;
	}

	public FeatureManager getFeatureManager() {
		return featureManager;
	}

	public void setFeatureManager(FeatureManager featureManager) {
		this.featureManager = featureManager;
	}

}
