/*
 * Checks what starting, reloading and stopping the server do: the files written into the data
 * folder, the language chosen from config.yml, the update of example.yml and the state each saved
 * arena comes back in.
 */
package nikl.crazyarena;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import nikl.crazyarena.arena.State;

import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {
	@Test
	void startWritesTheFilesAndStopShutsTheArenasDown() throws Exception {
		// pit starts with webs and supplies, so that stop() can show that disabling the plugin
		// turns the web back to air and removes the dropped item.
		pit("running", on("surpriseweb", ", duration: 9"), on("supplies", ", drops: {a: {drop: ARROW, amount: 1}}"));
		String started = start();
		assertTrue(started.contains("* Enabled *"));
		for (String file : new String[] { "config.yml", "arenas.yml", "example.yml", "language/lan_en.yml", "language/lan_de.yml" }) {
			assertTrue(data(file).isFile(), file);
		}
		String answers = run("ca", "cca", "eca");
		assertTrue(answers.contains("This server is running CrazyArena version: 1.0"));
		assertTrue(answers.contains("createca or cca") && answers.contains("editca or eca"));
		assertNotNull(arena("pit"));

		run("join Steve world 5.5 65 5.5", "tick 21");
		String stopped = stop();
		assertTrue(stopped.contains("block world 5 65 5 set to AIR"));
		assertTrue(has(stopped, "item#1 at .* removed"));
	}

	@Test
	void lanFilePicksTheLanguageAndFallsBackToEnglish() throws Exception {
		// lan_de.yml answers in German; an unknown lan_fr.yml is reported and English is used, as
		// it is when config.yml has no lanFile at all.
		write("config.yml", "lanFile: lan_de.yml\n");
		assertTrue(run("eca nope stop").contains("Es gibt keine Arena nope!"));
		stop();

		write("config.yml", "lanFile: lan_fr.yml\n");
		String started = start();
		assertTrue(started.contains("No valid languagefile was defined in the config!"));
		assertTrue(run("eca nope stop").contains("There is no arena nope!"));
		stop();

		write("config.yml", "logInfo: false\n");
		assertTrue(start().contains("Using default file 'lan_en.yml'"));
	}

	@Test
	void reloadWithoutLanFileFallsBackToEnglish() throws Exception {
		pit("stopped");
		write("config.yml", "lanFile: lan_de.yml\n");
		start();
		// lanFile is taken out before the reload, which falls back to lan_en.yml and still reloads
		// pit.
		write("config.yml", "logInfo: false\n");
		String reloaded = run("ca reload");
		assertTrue(reloaded.contains("Using default file 'lan_en.yml'"), reloaded);
		assertTrue(reloaded.contains("Plugin was reloaded"));
		assertNotNull(arena("pit"));
	}

	@Test
	void exampleIsWrittenAgainUnlessCurrent() throws Exception {
		// example.yml is written when missing, kept with its custom keys when its version is
		// '1.0', and rewritten when the version is missing or older.
		assertTrue(start().contains("Your example file was updated to 1.0"));
		assertTrue(read("example.yml").contains("version: '1.0'"));
		stop();

		write("example.yml", "version: '1.0'\nmine: true\n");
		assertFalse(start().contains("example file was updated"));
		assertTrue(read("example.yml").contains("mine"));
		stop();

		for (String old : new String[] { "mine: true\n", "version: '0.9'\nmine: true\n" }) {
			write("example.yml", old);
			assertTrue(start().contains("Your example file was updated to 1.0"));
			assertFalse(read("example.yml").contains("mine"));
			stop();
		}
	}

	@Test
	void savedArenasComeBackInTheirStates() throws Exception {
		// A saved running arena loads PAUSED until a tick with a player inside, creating and
		// stopped keep their states, and an unknown state or a corner with a non-numeric
		// coordinate gives DEBUG, the latter with a message.
		write("arenas.yml", "arenas:\n" + arena("run", "running", "world:0:64:0", "world:10:70:10")
				+ arena("new", "creating", "null:0:0:0", "null:0:0:0") + arena("halt", "stopped", "world:0:64:0", "world:10:70:10")
				+ arena("odd", "broken", "world:0:64:0", "world:10:70:10") + arena("bad", "stopped", "world:x:64:0", "world:10:70:10"));
		assertTrue(start().contains("Arena bad has invalid points"));
		assertEquals(State.PAUSED, arena("run").getState());
		assertEquals(State.CREATING, arena("new").getState());
		assertEquals(State.STOPPED, arena("halt").getState());
		assertEquals(State.DEBUG, arena("odd").getState());
		assertEquals(State.DEBUG, arena("bad").getState());

		run("join Steve world 5.5 65 5.5", "tick");
		assertEquals(State.RUNNING, arena("run").getState());
	}
}
