// Stand-in for the Minecraft server API (Spigot 1.8.8), written for this plugin; not the real server.
// It also holds what the server itself does for the host in standin.Host: loading plugins, worlds,
// players, commands and the scheduler.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final File directory;
	private final Consumer<String> out;
	private final Map<String, World> worlds = new LinkedHashMap<String, World>();
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final PluginManager pluginManager = new PluginManager();
	private final List<Task> tasks = new ArrayList<Task>();
	private final Logger logger = Logger.getAnonymousLogger();
	private long currentTick;
	private int entities;
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			print(message);
		}

		public boolean hasPermission(String permission) {
			return true;
		}
	};

	private static class Task {
		final BukkitRunnable runnable;
		final long period;
		long next;

		Task(BukkitRunnable runnable, long next, long period) {
			this.runnable = runnable;
			this.next = next;
			this.period = period;
		}
	}

	/** A server whose plugins live in directory/plugins and whose output lines go to out. */
	public Server(File directory, Consumer<String> out) {
		this.directory = directory;
		this.out = out;
		for (String name : new String[] { "world", "world_nether", "world_the_end" }) {
			worlds.put(name, new World(name));
		}
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			public void publish(LogRecord record) {
				print("[" + record.getLevel() + "] " + record.getMessage());
				if (record.getThrown() != null) {
					printStackTrace(record.getThrown());
				}
			}

			public void flush() {
			}

			public void close() {
			}
		});
		Bukkit.setServer(this);
	}

	/** Prints one line of output, with its colour codes stripped. */
	public void print(String line) {
		out.accept(line.replaceAll(ChatColor.COLOR_CHAR + ".", ""));
	}

	private void printStackTrace(Throwable thrown) {
		StringWriter trace = new StringWriter();
		thrown.printStackTrace(new PrintWriter(trace));
		for (String line : trace.toString().split("\\r?\\n")) {
			print(line);
		}
	}

	/** Numbers the entities of this server in its output: item#1, item#2, ... */
	public int nextEntityNumber() {
		return ++entities;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public Logger getLogger() {
		return logger;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public Player getPlayer(UUID id) {
		for (Player player : players.values()) {
			if (player.getUniqueId().equals(id)) {
				return player;
			}
		}
		return null;
	}

	/**
	 * Exact, case-sensitive lookup here, unlike Bukkit's getPlayer(String), which also matches an
	 * online name by a case-insensitive prefix.
	 */
	public Player getPlayer(String name) {
		return players.get(name);
	}

	public List<JavaPlugin> getPlugins() {
		return plugins;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase(Locale.ROOT));
	}

	/** Loads a plugin jar (or classes folder) by its plugin.yml, registers its commands and enables it. */
	@SuppressWarnings("unchecked")
	public JavaPlugin load(File file) throws Exception {
		// Reads only name, main, version and each command's usage and aliases from plugin.yml;
		// other keys such as depend, permissions or a command's permission are ignored here,
		// though a real server applies them.
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
		URL pluginYml = loader.findResource("plugin.yml");
		if (pluginYml == null) {
			throw new IllegalArgumentException(file + " holds no plugin.yml");
		}
		Map<String, Object> yml;
		try (InputStream in = pluginYml.openStream()) {
			yml = new Yaml().load(in);
		}
		String name = String.valueOf(yml.get("name"));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(String.valueOf(yml.get("main"))).getDeclaredConstructor().newInstance();
		plugin.init(this, new PluginDescriptionFile(name, String.valueOf(yml.get("version"))),
				new File(directory, "plugins" + File.separator + name), loader);
		Map<String, Map<String, Object>> commandYml = (Map<String, Map<String, Object>>) yml.get("commands");
		if (commandYml != null) {
			for (Map.Entry<String, Map<String, Object>> entry : commandYml.entrySet()) {
				PluginCommand command = new PluginCommand(String.valueOf(entry.getValue().get("usage")));
				commands.put(entry.getKey().toLowerCase(Locale.ROOT), command);
				Object aliases = entry.getValue().get("aliases");
				if (aliases instanceof List) {
					for (Object alias : (List<Object>) aliases) {
						commands.put(String.valueOf(alias).toLowerCase(Locale.ROOT), command);
					}
				}
			}
		}
		plugins.add(plugin);
		print("[" + name + "] Enabling " + name + " v" + plugin.getDescription().getVersion());
		plugin.onEnable();
		return plugin;
	}

	/** Runs a command line (without its '/') for sender; a false from the executor sends the usage. */
	public void dispatch(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		PluginCommand command = getPluginCommand(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return;
		}
		String[] args = new String[words.length - 1];
		System.arraycopy(words, 1, args, 0, args.length);
		try {
			if (!command.execute(sender, words[0], args)) {
				for (String usage : command.getUsage().replace("<command>", words[0]).split("\n")) {
					sender.sendMessage(usage);
				}
			}
		} catch (Throwable e) {
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			print("[SEVERE] Unhandled exception executing command '" + words[0] + "'");
			printStackTrace(e);
		}
	}

	/** A player joins at that spot, or moves there when already online. */
	public Player join(String name, Location loc) {
		Player player = players.get(name);
		if (player == null) {
			player = new Player(name, loc);
			players.put(name, player);
			print(name + " joined at " + loc);
		} else {
			player.teleport(loc);
			print(name + " moved to " + loc);
		}
		return player;
	}

	/** The player picks up the nearest dropped item of its world, unless a listener cancels it. */
	public void pickup(Player player) {
		// Takes the nearest valid item anywhere in the player's world, on demand and with no
		// pickup range, whereas in Minecraft a player collects only items close by.
		Location at = player.getLocation();
		Item nearest = null;
		for (Item item : at.getWorld().getItems()) {
			if (item.isValid() && (nearest == null || distance(item, at) < distance(nearest, at))) {
				nearest = item;
			}
		}
		if (nearest == null) {
			print("no item to pick up in " + at.getWorld().getName());
			return;
		}
		PlayerPickupItemEvent event = new PlayerPickupItemEvent(player, nearest);
		pluginManager.callEvent(event);
		if (!event.isCancelled()) {
			nearest.pickUp(player);
		}
	}

	private static double distance(Item item, Location at) {
		Location loc = item.getLocation();
		return Math.pow(loc.getX() - at.getX(), 2) + Math.pow(loc.getY() - at.getY(), 2) + Math.pow(loc.getZ() - at.getZ(), 2);
	}

	public void schedule(BukkitRunnable runnable, long delay, long period) {
		tasks.add(new Task(runnable, currentTick + Math.max(1, delay), Math.max(1, period)));
	}

	public void cancel(BukkitRunnable runnable) {
		for (Task task : new ArrayList<Task>(tasks)) {
			if (task.runnable == runnable) {
				tasks.remove(task);
			}
		}
	}

	/** Lets ticks pass (20 a second) and runs each scheduled task when it is due. */
	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			currentTick++;
			for (Task task : new ArrayList<Task>(tasks)) {
				if (!tasks.contains(task) || task.next > currentTick) {
					continue;
				}
				task.next += task.period;
				try {
					task.runnable.run();
				} catch (Throwable e) {
					print("[WARNING] Task " + task.runnable.getClass().getName() + " generated an exception");
					printStackTrace(e);
				}
			}
		}
	}

	/** Disables every plugin and drops its tasks, as a server does when it stops. */
	public void disable() {
		for (JavaPlugin plugin : plugins) {
			print("[" + plugin.getDescription().getName() + "] Disabling " + plugin.getDescription().getName());
			plugin.onDisable();
		}
		plugins.clear();
		tasks.clear();
	}
}
