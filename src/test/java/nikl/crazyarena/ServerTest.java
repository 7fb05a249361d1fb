package nikl.crazyarena;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import nikl.crazyarena.arena.Arena;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/**
 * Loads the plugin as the stand-in server does (plugin.yml from target/classes, data folder in a
 * temporary directory, onEnable) and acts through the host's console lines.
 */
abstract class ServerTest {
	@TempDir
	File dir;
	Server server;
	Main plugin;
	final List<String> out = new ArrayList<String>();

	String start() throws Exception {
		out.clear();
		server = new Server(dir, out::add);
		plugin = (Main) server.load(new File("target/classes"));
		return String.join("\n", out);
	}

	String stop() {
		out.clear();
		server.disable();
		server = null;
		return String.join("\n", out);
	}

	@AfterEach
	void stopServer() {
		if (server != null) {
			stop();
		}
	}

	/** Runs host lines, starting the server first when it is not running, and returns what they printed. */
	String run(String... lines) throws Exception {
		if (server == null) {
			start();
		}
		out.clear();
		for (String line : lines) {
			Host.handle(server, line);
		}
		return String.join("\n", out);
	}

	File data(String name) {
		return new File(dir, "plugins/CrazyArena/" + name);
	}

	void write(String name, String text) throws IOException {
		data(name).getParentFile().mkdirs();
		Files.write(data(name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	String read(String name) throws IOException {
		return new String(Files.readAllBytes(data(name).toPath()), StandardCharsets.UTF_8);
	}

	FileConfiguration saved() {
		return YamlConfiguration.loadConfiguration(data("arenas.yml"));
	}

	Arena arena(String name) {
		return plugin.getArenaManager().getArenaByName(name);
	}

	/** Arena pit as it is saved in arenas.yml, from world 0,64,0 to 10,70,10, before the start. */
	void pit(String state, String... features) throws IOException {
		write("arenas.yml", "arenas:\n" + arena("pit", state, "world:0:64:0", "world:10:70:10", features));
	}

	static String arena(String name, String state, String one, String two, String... features) {
		String[] a = one.split(":");
		String[] b = two.split(":");
		return "  " + name + ": {minPlayers: 1, state: " + state + ", pointOne: '" + one + "', pointTwo: '" + two + "', area: '" + a[0]
				+ ":" + a[1] + ":" + a[2] + ":" + a[3] + ":" + b[1] + ":" + b[2] + ":" + b[3] + "', features: {"
				+ String.join(", ", features) + "}}\n";
	}

	/** A feature switched on that acts on every try. */
	static String on(String feature, String more) {
		return feature + ": {enabled: true, possibility: 100, perSecond: 1" + more + "}";
	}

	static boolean has(String text, String regex) {
		return Pattern.compile(regex).matcher(text).find();
	}

	static int count(String text, String part) {
		return text.split(Pattern.quote(part), -1).length - 1;
	}
}
