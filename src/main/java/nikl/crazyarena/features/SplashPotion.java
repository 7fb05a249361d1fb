/*
 * Throws random splash potions straight down onto random in-game players of an arena. The
 * constructor fixes the table of accepted potion keys and the default key list. reload reads the
 * enabled flag, the chance, the number of tries and the chosen keys from the arenas config, and
 * writes defaults through setDefaultConfig first when any of them are missing. run uses those
 * values on each call. shutDown empties all three collections.
 */
package nikl.crazyarena.features;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import nikl.crazyarena.Main;
import nikl.crazyarena.YmlMaker;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.Potion;
import org.bukkit.potion.PotionType;
import org.bukkit.util.Vector;

public class SplashPotion extends Feature{
	/**
	 * Chance in percent that one try throws a potion; 1.0 means about one try in a hundred.
	 */
	private Double pos;
	/**
	 * Number of tries per run call, read from the perSecond key.
	 */
	private int num;
	/**
	 * Maps config keys to potion types. A key containing "2" gets tier two in run, so speed and
	 * speed2 share SPEED and differ only in tier.
	 */
	private Map<String, PotionType> pTyps;
	/**
	 * The keys run picks from. reload replaces it with the configured list, so it may hold keys
	 * that pTyps does not know.
	 */
	private List<String> usedP;
	private List<String> defUsedP;
	/**
	 * Three console lines sent when a configured key is unknown. The middle one keeps the %Type%
	 * placeholder, which each error fills in on a copy.
	 */
	private String[] wrongType = new String[3];
	SplashPotion(FeatureManager featuremanager) {
		super(featuremanager);
		name = "splashpotion";
		// The arena name is built into the text here, so these messages keep the name the arena
		// had when the feature was created.
		wrongType[0] = featuremanager.getPlugin().chatColor(Main.prefix + " &4Error in arena " + arena.getName() + "!");
		wrongType[1] = featuremanager.getPlugin().chatColor(Main.prefix + " &4'%Type%' is not a supported potion type!");
		wrongType[2] = featuremanager.getPlugin().chatColor(Main.prefix + " &4Take a look at the example file");
		pTyps = new HashMap<String, PotionType>();
		pTyps.put("speed", PotionType.SPEED);
		pTyps.put("speed2", PotionType.SPEED);
		pTyps.put("damage", PotionType.INSTANT_DAMAGE);
		pTyps.put("heal", PotionType.INSTANT_HEAL);
		pTyps.put("jump", PotionType.JUMP);
		pTyps.put("regen", PotionType.REGEN);
		pTyps.put("regen2", PotionType.REGEN);
		defUsedP = new ArrayList<String>();
		defUsedP.add("speed");
		defUsedP.add("speed2");
		defUsedP.add("damage");
		defUsedP.add("heal");
		defUsedP.add("jump");
		defUsedP.add("regen");
		defUsedP.add("regen2");
		usedP = new ArrayList<String>();
	}
	@Override
	void run() {
		Random rand = new Random();
		for(int i = 0; i < num; i++){
			// A try passes when a draw in [0,100) is at most pos; e.g. pos 25 passes for draws 0
			// to 25, about a quarter of the tries.
			if(rand.nextDouble() * 100 > pos){
				continue;
			}
			int numPlayers = getArena().getIngame().size();
			// With no players left there is no target, so the remaining tries are dropped as well.
			if(numPlayers == 0){
				return;
			}
			String randType = usedP.get(rand.nextInt(usedP.size()));
			PotionType type = pTyps.get(randType);
			if(type == null){
				// Cloned so the template keeps its placeholder for later errors. An unknown key
				// ends the whole run after one report.
				String[] message = wrongType.clone();
				message[1] = message[1].replace("%Type%", randType);
				Bukkit.getConsoleSender().sendMessage(message);
				return;
			}
			Potion potion = new Potion(type);
			potion.setSplash(true);
			// Any key with a 2 anywhere in it gets tier two, not just speed2 and regen2.
			if(randType.contains("2")){
				potion.setTier(Potion.Tier.TWO);
			}
			ItemStack itemStack = potion.toItemStack(1);
			Integer r =rand.nextInt(numPlayers);
			Player player = Bukkit.getPlayer(getArena().getIngame().get(r));
			ThrownPotion tPotion = player.launchProjectile(ThrownPotion.class);
			// With the shooter cleared, the potion starts at the player's position but is not
			// attributed to that player.
			tPotion.setShooter(null);
			tPotion.setItem(itemStack);
			// A purely downward velocity makes the potion land on the player it was launched from.
			tPotion.setVelocity(new Vector(0, -2, 0));
		}
		
	}

	@SuppressWarnings("deprecation")
	@Override
	public void setDefaultConfig() {
		FileConfiguration arenasCon = featuremanager.getPlugin().getAre().getConfig();
		String path = "arenas." + arena.getName() + ".features."+ getName() + ".";
		// Each key is written only when it is absent, so values set by hand survive. The file is
		// saved once at the end.
		if(!arenasCon.isSet(path+"enabled")){
			arenasCon.set(path+"enabled", false);
		}
		if(!arenasCon.isSet(path+"possibility")){
			arenasCon.set(path+"possibility", 1.0);
		}
		if(!arenasCon.isSet(path+"perSecond")){
			arenasCon.set(path+"perSecond", 1);
		}
		if(!arenasCon.isSet(path+"potionTypes")){
			arenasCon.set(path+"potionTypes", defUsedP);
		}
		featuremanager.getPlugin().getAre().saveConfig();
	}

	@Override
	public void reload() {
		FileConfiguration arenasCon = featuremanager.getPlugin().getAre().getConfig();
		String path = "arenas." + arena.getName() + ".features."+ getName() + ".";
		// A missing key or a missing section fills in defaults before anything is read, so the
		// getters below find set values.
		if(!arenasCon.isSet(path+"enabled") || !arenasCon.isSet(path+"possibility")
				 || !arenasCon.isSet(path+"perSecond") || !arenasCon.isSet(path+"potionTypes")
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
		// The configured list replaces usedP entirely. Its keys are checked against pTyps only
		// later, in run.
		usedP = sec.getStringList("potionTypes");
		
	}

	@Override
	public void shutDown() {
		// pTyps and defUsedP are filled only in the constructor, so after this they stay empty.
		pTyps.clear();
		usedP.clear();
		defUsedP.clear();
		
	}

}
