// Stand-in for the Minecraft server API (Spigot 1.8.8), written for this plugin; not the real server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;
	private URLClassLoader loader;

	/** Called by the server that loads the plugin, before onEnable. */
	public final void init(Server server, PluginDescriptionFile description, File dataFolder, URLClassLoader loader) {
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
		this.loader = loader;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public Server getServer() {
		return server;
	}

	public PluginCommand getCommand(String name) {
		return server.getPluginCommand(name);
	}

	/** Copies the resource of that path in the plugin's jar into its data folder; an existing file stays unless replace. */
	public void saveResource(String path, boolean replace) {
		path = path.replace('\\', '/');
		URL resource = loader.findResource(path);
		if (resource == null) {
			throw new IllegalArgumentException("The embedded resource '" + path + "' cannot be found");
		}
		File target = new File(dataFolder, path);
		if (target.exists() && !replace) {
			return;
		}
		target.getParentFile().mkdirs();
		try (InputStream in = resource.openStream()) {
			Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new IllegalStateException("Could not save " + target, e);
		}
	}

	/** The loaded instance of that plugin class. */
	public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
		for (JavaPlugin plugin : Bukkit.getServer().getPlugins()) {
			if (clazz.isInstance(plugin)) {
				return clazz.cast(plugin);
			}
		}
		throw new IllegalStateException(clazz.getName() + " is not loaded");
	}
}
