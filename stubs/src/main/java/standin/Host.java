// Stand-in for the Minecraft server, written for this plugin; not the real server. A console host:
// it loads the plugin jars named on its command line and lets a person act as the console and as players.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

/**
 * Lines it reads:
 *   COMMAND ARGS                      run as the console, with or without '/'
 *   join NAME WORLD X Y Z [YAW PITCH] a player joins there, or moves there
 *   perm NAME NODE                    the player gains that permission
 *   as NAME /TEXT                     the player types a command
 *   tick [N]                          N ticks pass, 20 a second
 *   pickup NAME                       the player picks up the nearest dropped item
 *   block WORLD X Y Z                 prints the material there
 *   stop                              disables the plugins and ends
 */
public final class Host {
	private Host() {
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), System.out::println);
		for (String jar : args) {
			server.load(new File(jar));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		boolean echo = System.console() == null;
		String line;
		while ((line = in.readLine()) != null) {
			if (echo && !line.trim().isEmpty()) {
				System.out.println("> " + line);
			}
			if (!handle(server, line)) {
				break;
			}
		}
		server.disable();
	}

	/** Acts on one input line; false for stop. */
	public static boolean handle(Server server, String line) {
		String[] words = line.trim().split("\\s+");
		try {
			switch (words[0]) {
			case "":
				break;
			case "stop":
				return false;
			case "join":
				Location loc = new Location(server.getWorld(words[2]), Double.parseDouble(words[3]),
						Double.parseDouble(words[4]), Double.parseDouble(words[5]));
				if (loc.getWorld() == null) {
					server.print("no world " + words[2]);
					break;
				}
				if (words.length > 7) {
					loc.setYaw(Float.parseFloat(words[6]));
					loc.setPitch(Float.parseFloat(words[7]));
				}
				server.join(words[1], loc);
				break;
			case "perm":
				player(server, words[1]).addPermission(words[2]);
				break;
			case "as":
				Player player = player(server, words[1]);
				String[] parts = line.trim().split("\\s+", 3);
				String text = parts.length > 2 ? parts[2] : "";
				PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, text);
				server.getPluginManager().callEvent(event);
				if (!event.isCancelled()) {
					server.dispatch(player, text.startsWith("/") ? text.substring(1) : text);
				}
				break;
			case "tick":
				server.tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
				break;
			case "pickup":
				server.pickup(player(server, words[1]));
				break;
			case "block":
				World world = server.getWorld(words[1]);
				int x = Integer.parseInt(words[2]);
				int y = Integer.parseInt(words[3]);
				int z = Integer.parseInt(words[4]);
				server.print(words[1] + " " + x + " " + y + " " + z + ": " + world.getTypeAt(x, y, z));
				break;
			default:
				server.dispatch(server.getConsoleSender(), line.trim().startsWith("/") ? line.trim().substring(1) : line);
			}
		} catch (RuntimeException e) {
			server.print("cannot do '" + line.trim() + "': " + e);
		}
		return true;
	}

	private static Player player(Server server, String name) {
		Player player = server.getPlayer(name);
		if (player == null) {
			throw new IllegalArgumentException("no player " + name + " is online");
		}
		return player;
	}
}
