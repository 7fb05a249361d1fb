// Stand-in for the Minecraft server API (Spigot 1.8.8), written for this plugin; not the real server.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {
	/** A missing file gives an empty configuration. */
	public static YamlConfiguration loadConfiguration(File file) {
		try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			return loadConfiguration(reader);
		} catch (FileNotFoundException e) {
			return new YamlConfiguration();
		} catch (IOException e) {
			Bukkit.getLogger().log(Level.SEVERE, "Cannot load " + file, e);
			return new YamlConfiguration();
		}
	}

	/** Broken YAML is reported and gives an empty configuration. */
	public static YamlConfiguration loadConfiguration(Reader reader) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			Object data = new Yaml().load(reader);
			if (data instanceof Map) {
				config.putAll(fromMap((Map<?, ?>) data));
			}
		} catch (YAMLException e) {
			Bukkit.getLogger().log(Level.SEVERE, "Cannot load configuration: " + e.getMessage());
		}
		return config;
	}
}
