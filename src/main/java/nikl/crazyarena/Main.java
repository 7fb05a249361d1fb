/*
 * Runs the plugin: on enable it loads config.yml and arenas.yml, refreshes an example file, picks
 * a language file, registers three commands and rebuilds arenas from the arena store. Arena data
 * goes from arenas.yml through loadArenas into Arena objects. Those objects are then fetched back
 * from the ArenaManager and given their state, worlds and corner points. reload repeats the
 * config, language and arena steps but does not register commands again. Locations are stored as
 * "="-joined strings, while arena points in the store use ":"-separated fields.
 */
package nikl.crazyarena;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import nikl.crazyarena.arena.Arena;
import nikl.crazyarena.arena.ArenaManager;
import nikl.crazyarena.arena.State;
import nikl.crazyarena.commands.CreateArena;
import nikl.crazyarena.commands.EditArena;
import nikl.crazyarena.commands.MainCommand;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin{
	/**
	 * con wraps config.yml and are wraps arenas.yml; lan starts null so languageConfig can tell
	 * that no language file has been loaded yet.
	 */
	private YmlMaker con;
    private YmlMaker are;
    private YmlMaker lan = null;
    
    /**
     * Read from the logInfo key of config.yml; when true, loadArenas prints one console line per
     * arena it loads.
     */
    public Boolean logInfo;

    private ArenaManager arenaManager;
    
    /**
     * Holds & color codes, so it must pass through chatColor before being sent.
     */
    public static final String prefix = "&a[&1C&er&2a&dz&cy&rArena&a]&r";
    
	@Override
	public void onEnable() {
		//Load configs
		con = new YmlMaker(this, "config.yml");
        con.saveDefaultConfig();
        con.reloadConfig();
        are = new YmlMaker(this, "arenas.yml");
        are.saveDefaultConfig();
        are.reloadConfig();
        // languageConfig reads lanFile from con, so config.yml has to be loaded before this call.
        saveExample();
        languageConfig();
        
        // Stays false unless the logInfo key is true; a missing key reads as false.
        logInfo = false;
        if(con.getConfig().getBoolean("logInfo")){
        	logInfo = true;
        }      
        
        //set up the Arena manager
        arenaManager = new ArenaManager();
        
        //register commands
        
        getCommand("createca").setExecutor(new CreateArena(this));
        getCommand("editca").setExecutor(new EditArena(this));
        getCommand("crazyarena").setExecutor(new MainCommand(this));
        
        //load arenas
        Bukkit.getConsoleSender().sendMessage(chatColor(prefix + " Loading arenas..."));
        
        // loadArenas looks arenas up through arenaManager, so the manager must be created before
        // this call.
        loadArenas();
        
        Bukkit.getConsoleSender().sendMessage(chatColor(prefix + " ***********"));
        Bukkit.getConsoleSender().sendMessage(chatColor(prefix + " * &aEnabled&r *"));
        Bukkit.getConsoleSender().sendMessage(chatColor(prefix + " ***********"));      
	}
	
	/**
	 * Replaces example.yml when it is absent, has no version key, has a version differing
	 * (ignoring case) from the plugin version, or cannot be read; e.g. file version "1.0" with
	 * plugin "1.1" causes a rewrite.
	 */
	private void saveExample(){
		//check the version of example.yml and replace it if it is missing or outdated
		File example = new File(this.getDataFolder().toString()+File.separatorChar+"example.yml");
        if(!example.exists()){
        	saveResource("example.yml", false);
        	Bukkit.getConsoleSender().sendMessage(chatColor(prefix + " Your example file was updated to "+ getDescription().getVersion()));

        }else{
        	try {
				FileConfiguration exampleCon = YamlConfiguration.loadConfiguration(new InputStreamReader(new FileInputStream(example), "UTF-8"));
				if(exampleCon.isSet("version")){
					String version = exampleCon.getString("version");
					if(!version.equalsIgnoreCase(this.getDescription().getVersion())){
						// The file is deleted first because saveResource with replace set to false
						// does not overwrite an existing file.
						example.delete();
			    		saveResource("example.yml", false);
			    		Bukkit.getConsoleSender().sendMessage(chatColor(prefix + " Your example file was updated to "+ getDescription().getVersion()));
					}
				}else{
					example.delete();
		    		saveResource("example.yml", false);
		    		Bukkit.getConsoleSender().sendMessage(chatColor(prefix + " Your example file was updated to "+ getDescription().getVersion()));
				}
			} catch (UnsupportedEncodingException e) {
				example.delete();
	    		saveResource("example.yml", false);
				Bukkit.getConsoleSender().sendMessage(chatColor(prefix + " Your example file was updated to "+ getDescription().getVersion()));
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				example.delete();
	    		saveResource("example.yml", false);
				Bukkit.getConsoleSender().sendMessage(chatColor(prefix + " Your example file was updated to "+ getDescription().getVersion()));
				e.printStackTrace();
			}
        }
	}
	
	/**
	 * If a language file is already loaded and its name contains the configured lanFile, it is
	 * only reloaded. Otherwise both bundled files are extracted if missing, and the one whose name
	 * equals lanFile is used, e.g. "lan_de.yml". A name such as "lan_fr.yml" matches neither and
	 * falls back to lan_en.yml with a warning.
	 */
	private void languageConfig(){
		if(lan != null && con.getConfig().isSet("lanFile") && lan.fileName.contains(con.getConfig().getString("lanFile"))){
			lan.reloadConfig();
			return;
		}
		//make sure the bundled language files exist
		List<File> lanList = new ArrayList<File>();
		File lan_en = new File(this.getDataFolder().toString()+File.separatorChar+"language"+File.separatorChar+"lan_en.yml");
		lanList.add(lan_en);
        if(!lan_en.exists()){
        	this.saveResource("language"+File.separatorChar + "lan_en.yml", false);
        }
		File lan_de = new File(this.getDataFolder().toString()+File.separatorChar+"language"+File.separatorChar+"lan_de.yml");
		lanList.add(lan_de);
        if(!lan_de.exists()){
        	this.saveResource("language"+File.separatorChar + "lan_de.yml", false);
        }
        
        String file = null;
        if(con.getConfig().isSet("lanFile")){
        	file = con.getConfig().getString("lanFile");
        }else{
        	// file stays null here, so the loop below finds no match and the fallback plus its
        	// warning run; the new key is only set in memory by this method.
        	con.getConfig().set("lanFile", "lan_en.yml");
        }
        
        for(File lanFile : lanList){
        	// The comparison is exact, so only the two bundled names can be selected.
        	if(lanFile.getName().equals(file)){
        		Bukkit.getConsoleSender().sendMessage(chatColor(prefix + " &aUsing language file '"+file+"'"));
        		lan = new YmlMaker(this, "language"+File.separatorChar + file);
        		lan.saveDefaultConfig();
        		lan.reloadConfig();
        		return;
        	}
        }
        lan = new YmlMaker(this, "language"+File.separatorChar + "lan_en.yml");
		lan.saveDefaultConfig();
		lan.reloadConfig();
        Bukkit.getConsoleSender().sendMessage(chatColor(prefix + " &4No valid languagefile was defined in the config!"));
        Bukkit.getConsoleSender().sendMessage(chatColor(prefix + " &4Using default file 'lan_en.yml'"));
	}
	
	@Override
	public void onDisable() {
		Bukkit.getConsoleSender().sendMessage(chatColor(prefix + " Shutting down all arenas..."));
		getArenaManager().shutDown();
		Bukkit.getConsoleSender().sendMessage("Disabled");
	}
	
	/**
	 * Commands and the ArenaManager are kept; only the configs, the language file and the arenas
	 * from the reloaded arenas.yml are read again.
	 */
	public void reload(){
		con.reloadConfig();
		are.reloadConfig();
        // Unlike onEnable, the key's value is assigned directly, so it can also turn logging off.
        logInfo = con.getConfig().getBoolean("logInfo");
        languageConfig();
        
        loadArenas();
        
        Bukkit.getConsoleSender().sendMessage(chatColor(prefix + " Plugin was reloaded"));
	}
	    
    public ArenaManager getArenaManager(){
    	return arenaManager;
    }
    
    public YmlMaker getCon(){
    	return con;
    }
    
    public YmlMaker getAre(){
    	return are;
    }
    
    public YmlMaker getLan(){
    	return lan;
    }
	
	/**
	 * Produces world=x=y=z=pitch=yaw, e.g. "world=10.5=64.0=-3.0=0.0=90.0"; unSerializeLocation
	 * reads the fields back in the same order.
	 */
	public String serializeLocation(Location loc){
		return loc.getWorld().getName()+"="+
							String.valueOf(loc.getX())+"="+
							String.valueOf(loc.getY())+"="+
							String.valueOf(loc.getZ())+"="+
							String.valueOf(loc.getPitch())+"="+
							String.valueOf(loc.getYaw());
	}
	
	/**
	 * The world name must not contain "=", or every later index shifts; the world is looked up by
	 * name when this runs.
	 */
	public Location unSerializeLocation(String loc){
		String[] l = loc.split("=");
		Location location = new Location(Bukkit.getWorld(l[0]), Double.parseDouble(l[1]), Double.parseDouble(l[2]), Double.parseDouble(l[3]));
		location.setPitch(Float.parseFloat(l[4]));
		location.setYaw(Float.parseFloat(l[5]));
		return location;
	}
	
	public String chatColor(String message){
		return ChatColor.translateAlternateColorCodes('&', message);
	}

	/**
	 * Returns without work when arenas.yml has no arenas section; otherwise each key under it
	 * becomes an Arena, gets a state and then its two corner points.
	 */
	public void loadArenas(){
		FileConfiguration arenasConfig = getAre().getConfig();
		
		if(!arenasConfig.isConfigurationSection("arenas")){
			return;
		}
		
		for(String arena : arenasConfig.getConfigurationSection("arenas").getKeys(false)){
			if (logInfo) {
				Bukkit.getConsoleSender().sendMessage(chatColor(prefix + " loading arena " + arena));
			}
			// the arena registers itself with the arena manager
			new Arena(this, arena,
					arenasConfig.getInt("arenas." + arena + ".minPlayers"), 
					arenasConfig.getString("arenas." + arena + ".area"));
			
			// "creating" maps to CREATING, "stopped" to STOPPED and "running" to PAUSED, so a
			// stored running arena comes back paused; any other value leaves DEBUG.
			State state = State.DEBUG;
			if(arenasConfig.getString("arenas."+arena+".state").equalsIgnoreCase("creating")){
				state = State.CREATING;
			}else if(arenasConfig.getString("arenas."+arena+".state").equalsIgnoreCase("stopped")){
				state = State.STOPPED;
			}else if(arenasConfig.getString("arenas."+arena+".state").equalsIgnoreCase("running")){
				state = State.PAUSED;
			}
			
			//set the stuff
			Arena arenaObj = getArenaManager().getArenaByName(arena);
			arenaObj.setState(state);
			
			// Each entry is "world:x:y:z", e.g. "world:10:64:-20" gives world "world" and point
			// {10, 64, -20}; from area only the world at index 0 is used here.
			String[] point1String = arenasConfig.getString("arenas."+arena+".pointOne").split(":");
			String[] point2String = arenasConfig.getString("arenas."+arena+".pointTwo").split(":");
			String[] area = arenasConfig.getString("arenas."+arena+".area").split(":");
			
			Integer[] point1 = new Integer[3];
			Integer[] point2 = new Integer[3];
			
			// Worlds are set before parsing, so they stay set even if the coordinates fail to
			// parse.
			arenaObj.setWorld1(point1String[0]);
			arenaObj.setWorld2(point2String[0]);
			arenaObj.setWorld(area[0]);		
			try{
				point1[0] = Integer.parseInt(point1String[1]);
				point1[1] = Integer.parseInt(point1String[2]);
				point1[2] = Integer.parseInt(point1String[3]);
				point2[0] = Integer.parseInt(point2String[1]);
				point2[1] = Integer.parseInt(point2String[2]);
				point2[2] = Integer.parseInt(point2String[3]);
			}catch (NumberFormatException e) {
				// A bad coordinate forces the arena into DEBUG, leaves its points unset and moves
				// on to the next arena.
				Bukkit.getLogger().log(Level.SEVERE, "Arena " + arena + " has invalid points");
				arenaObj.setState(State.DEBUG);
				continue;
			}
			arenaObj.setPoint1(point1);
			arenaObj.setPoint2(point2);
		}
	}	
}
