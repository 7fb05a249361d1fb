package nikl.crazyarena;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * One yml file in the plugin's data folder, e.g. "config.yml" or "language/lan_en.yml", with the
 * bundled file of the same name as its default.
 */
public class YmlMaker {
	private Main plugin;
	public String fileName;
	private File file;
	private FileConfiguration config;

	public YmlMaker(Main plugin, String fileName){
		this.plugin = plugin;
		this.fileName = fileName;
		this.file = new File(plugin.getDataFolder(), fileName);
	}

	/**
	 * Copies the bundled file into the data folder when it is not there yet.
	 */
	public void saveDefaultConfig(){
		if(!file.exists()){
			plugin.saveResource(fileName, false);
		}
	}

	public void reloadConfig(){
		config = YamlConfiguration.loadConfiguration(file);
	}

	public FileConfiguration getConfig(){
		if(config == null){
			reloadConfig();
		}
		return config;
	}

	public void saveConfig(){
		try {
			getConfig().save(file);
		} catch (IOException e) {
			Bukkit.getLogger().log(Level.SEVERE, "Could not save " + file, e);
		}
	}
}
