/*
 * Spawns supply drops at random points inside an arena's area. reload reads the chance, the number
 * of tries, the drop duration and a section of drop entries from the arenas config. Through
 * loadPossibleDrops it turns each valid entry into an ItemStack in possibleDrops. run rolls how
 * many drops to make, parses the arena area and looks for an air block for each drop. It then
 * gives a randomly chosen stack and the duration to a new SupplyDrop bound to the shared
 * SupplyDrops holder. shutDown passes on to that holder.
 */
package nikl.crazyarena.features;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.logging.Level;

import net.md_5.bungee.api.ChatColor;

import nikl.crazyarena.Main;
import nikl.crazyarena.YmlMaker;
import nikl.crazyarena.arena.State;
import nikl.crazyarena.featuresstuff.SupplyDrop;
import nikl.crazyarena.featuresstuff.SupplyDrops;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;

public class Supplies extends Feature{
	/**
	 * Chance in percent that each of the num rolls in run adds one drop.
	 */
	private Double pos;
	private int num;
	/**
	 * Passed to each SupplyDrop and returned by getDuration; the default is 8.
	 */
	private int duration;
	/**
	 * A set, so entries that build equal stacks are kept once, and each distinct stack is equally
	 * likely in randomDrop.
	 */
	private Set<ItemStack> possibleDrops;
	/**
	 * Shared holder that every SupplyDrop of this feature is created with; shutDown goes through
	 * it.
	 */
	private SupplyDrops drops;
	public Supplies(FeatureManager featuremanager) {
		super(featuremanager);
		name = "supplies";
		drops = new SupplyDrops(this);
		possibleDrops = new HashSet<ItemStack>();
	}
	/**
	 * Builds possibleDrops from the child keys of the drops section. Each entry needs a drop
	 * string and an integer amount. The string is either a material name or name:data, and data is
	 * stored as the stack's durability. A bad entry is reported on the console and skipped, and
	 * the rest still load. Example: drop STONE:1 with amount 5 gives five STONE with durability 1.
	 */
	private void loadPossibleDrops() {
		String path = "arenas." + featuremanager.getArena().getName() + ".features."+ name + ".drops";
		if(!featuremanager.getPlugin().getAre().getConfig().isConfigurationSection(path)){
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + " &4Error accured while loading the drops for feature " + name));
			return;
		}
		// mat and data outlive the loop body. mat is reassigned on every path that reaches the
		// null check, and data is read only when obj has two parts.
		Material mat = null;
		int amount;
		int data = 0;
		FileConfiguration arenasCon = featuremanager.getPlugin().getAre().getConfig();
		ConfigurationSection dropSec = arenasCon.getConfigurationSection(path);
		for(String key :dropSec.getKeys(false)){
			if(!dropSec.isSet(key + "." + "drop")){
				Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + " &4" + name + ": could not load the drop " + key));
				Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + " &4    Check your arenas.yml"));
				continue;
			}
			if(!dropSec.isSet(key + "." + "amount")){
				Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + " &4" + name + ": could not load the drop " + key));
				Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + " &4    Check your arenas.yml"));
				continue;
			}
			String value = dropSec.getString(key + "." + "drop");
			String[] obj = value.split(":");
			// isInt rejects amounts that are not whole numbers, such as text or 2.5.
			if(!dropSec.isInt(key + "." + "amount")){
				Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + " &4" + name + ": could not load the drop " + key));
				Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + " &4    Check your arenas.yml"));
				continue;
			}
			amount = dropSec.getInt(key + "." + "amount");
			// Only exactly one colon selects the name:data form. A value with more colons is
			// matched whole as a material name.
			if(obj.length == 2){
				try{
				mat = Material.matchMaterial(obj[0]);
				} catch(Exception e){
					Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + " &4" + name + ": could not load the drop " + key));
					Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + " &4    Check your arenas.yml"));
					continue;
				}
				try{
					// Integer.valueOf throws for a value like STONE:x, which skips the entry. The
					// number is later cut to a short for the durability.
					data = Integer.valueOf(obj[1]);
				} catch(NumberFormatException e){
					Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + " &4" + name + ": could not load the drop " + key));
					Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + " &4    Check your arenas.yml"));
					continue;
				}
			}else{
				try{
					mat = Material.matchMaterial(value);
				} catch(Exception e){
					Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + " &4" + name + ": could not load the drop " + key));
					Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + " &4    Check your arenas.yml"));
					continue;
				}
			}
			// matchMaterial returns null for unknown names, so those entries end up here, not in
			// the catch blocks.
			if(mat == null){
				Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + " &4" + name + ": could not load the drop " + key));
				Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + " &4    This material does not exist"));
				continue;
			}
			ItemStack stack = new ItemStack(mat, amount);
			if(obj.length == 2){
				stack.setDurability((short) data);
			}
			possibleDrops.add(stack);
		}
	}
	/**
	 * Writes each missing key under the feature's path and saves once. drops defaults to an empty
	 * string, which is not a section, so a fresh arena loads no drops until entries are added by
	 * hand.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void setDefaultConfig() {
		FileConfiguration arenasCon = featuremanager.getPlugin().getAre().getConfig();
		String path = "arenas." + arena.getName() + ".features."+ getName() + ".";
		if(!arenasCon.isSet(path+"enabled")){
			arenasCon.set(path+"enabled", false);
		}
		if(!arenasCon.isSet(path+"possibility")){
			arenasCon.set(path+"possibility", 1.0);
		}
		if(!arenasCon.isSet(path+"perSecond")){
			arenasCon.set(path+"perSecond", 1);
		}
		if(!arenasCon.isSet(path+"drops")){
			arenasCon.set(path+"drops", "");
		}
		if(!arenasCon.isSet(path+"duration")){
			arenasCon.set(path+"duration", 8);
		}
		featuremanager.getPlugin().getAre().saveConfig();
	}

	@Override
	public void reload() {
		FileConfiguration arenasCon = featuremanager.getPlugin().getAre().getConfig();
		String path = "arenas." + arena.getName() + ".features."+ getName() + ".";
		// Missing keys or a missing section trigger the defaults, so the section read below
		// exists.
		if(!arenasCon.isSet(path+"enabled") || !arenasCon.isSet(path+"possibility")
				 || !arenasCon.isSet(path+"perSecond") || !arenasCon.isSet(path+"duration") || !arenasCon.isSet(path+"drops")
		){
			setDefaultConfig();
		}
		YmlMaker are = featuremanager.getPlugin().getAre();
		if(!are.getConfig().isConfigurationSection("arenas." + arena.getName()+ ".features." + getName())){
			setDefaultConfig();
		}
		ConfigurationSection sec = are.getConfig().getConfigurationSection("arenas." + arena.getName()+ ".features." + getName());
		setEnabled(sec.getBoolean("enabled"));
		pos = sec.getDouble("possibility");
		num = sec.getInt("perSecond");
		duration = sec.getInt("duration");
		// drops is only parsed when it is a section. The default empty string is not one. Drops
		// read before are forgotten first.
		possibleDrops.clear();
		if(arenasCon.isConfigurationSection(path+"drops")){
			loadPossibleDrops();
		}
		// An empty pool is only reported; the enabled flag keeps its configured value.
		if(possibleDrops.size() == 0){
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + " &4No drops found for arena " + featuremanager.getArena().getName() + "!"));
			return;
		}
	}
	@Override
	void run() {
		// Drops are counted first, with one roll per try. With num 3 and pos 50 the count is 0 to
		// 3, about 1.5 on average.
		Random rand = new Random();
		int dropCount = 0;
		for(int z = 0; z < num; z++){
			if(rand.nextDouble()*100 <= pos){
				dropCount++;
			}
		}
		if(dropCount < 1){
			return;
		}
		// The area string is split on colons. Part 0 is skipped, and parts 1 to 6 fill area so
		// that the pairs 0/3, 1/4 and 2/5 give the X, Y and Z bounds used below. Text that is not
		// a number puts the arena into DEBUG state.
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
		// A world name that does not resolve also puts the arena into DEBUG state, before any drop
		// is placed.
		if(Bukkit.getWorld(featuremanager.getArena().getWorld()) == null){
			Bukkit.getLogger().log(Level.SEVERE, "Error in feature " + getName() + " for arena " + arena.getName() + "(World)");
			arena.setState(State.DEBUG);
			return;
		}
		World world = (Bukkit.getWorld(arena.getWorld()));
		// One Location is reused; each drop overwrites its X, Y and Z before use.
		Location loc = new Location(world, 1D, 1D, 1D);
		for(int z = 0; z < dropCount; z++){
			// Each coordinate is uniform between its two bounds; e.g. bounds 10 and 30 give X in
			// [10,30). Bounds in the reverse order also work, because the span is then negative.
			Double randX = rand.nextDouble()*(area[3]-area[0])+area[0];
			Double randZ = rand.nextDouble()*(area[5]-area[2])+area[2];
			Double goodY = rand.nextDouble()*(area[4]-area[1])+area[1];
			loc.setX(randX);
			loc.setZ(randZ);
			loc.setY(goodY);
			Integer i = 0;
			// Only Y is re-rolled, up to ten times, until the block at the point is air, so a drop
			// does not start inside a solid block. X and Z stay fixed.
			while(!Bukkit.getWorld(arena.getWorld()).getBlockAt(loc).getType().equals(Material.AIR) && i < 10){
				goodY = rand.nextDouble()*(area[4]-area[1])+area[1];
				loc.setY(goodY);
				i++;
			}
			// When the tenth try is not air either, the whole run ends, so later drops of this run
			// are not spawned either.
			if(i == 10 && !world.getBlockAt(loc).getType().equals(Material.AIR)){
				return;
			}
			// With an empty pool this stack is null.
			ItemStack stack = randomDrop();
			new SupplyDrop(drops,loc,stack,duration);
		}
	}
	/**
	 * Picks a uniform index and walks the set to it, because a HashSet has no positional access.
	 * With three stacks and index 2, the third in iteration order is returned. The final null is
	 * reached only when the pool is empty.
	 */
	private ItemStack randomDrop(){
		if(possibleDrops.size() < 1){
			return null;
		}
		int rand = new Random().nextInt(possibleDrops.size());
		int i = 0;
		for(ItemStack stack: possibleDrops){
			if(i == rand){
				return stack;
			}
			i++;
		}
		return null;
	}
	@Override
	public void shutDown(){
		// Only the SupplyDrops holder is shut down; possibleDrops and the config values stay as
		// they are.
		drops.shutDown();
		
	}
	public int getDuration(){
		return duration;
	}
	public Boolean isEnabled(){
		return enabled;
	}

}
