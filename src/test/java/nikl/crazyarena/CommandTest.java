/*
 * Drives the /ca, /cca and /eca commands through host lines and checks the replies and what
 * saved() reads back from arenas.yml. A test writes arenas.yml before its first run, because run
 * starts the server, and so loads the file, only when none is running; later edits are seen only
 * after /ca reload. Players come from join, get rights from perm and send commands with 'as Name
 * /...'; lines without 'as' come from no player.
 */
package nikl.crazyarena;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.Set;

import nikl.crazyarena.arena.ArenaManager;
import nikl.crazyarena.arena.State;

import org.junit.jupiter.api.Test;

class CommandTest extends ServerTest {
	@Test
	void mainCommandShowsVersionHelpAndReloads() throws Exception {
		pit("stopped");
		assertTrue(run("ca").contains("This server is running CrazyArena version: 1.0"));
		assertTrue(run("ca ?").contains("/ca reload"));
		// Appends arena other behind the running server's back, so it can appear only through the
		// reload below.
		write("arenas.yml", read("arenas.yml") + arena("other", "stopped", "world:20:64:0", "world:30:70:10"));
		assertTrue(run("ca reload").contains("CrazyArena was reloaded"));
		assertNotNull(arena("other"));

		// Only Alex gets crazyarena.reload, so the same command is refused to Steve and carried
		// out for Alex.
		run("join Steve world 0 65 0", "join Alex world 0 65 0", "perm Alex crazyarena.reload");
		assertTrue(run("as Steve /ca reload").contains("to Steve: [CrazyArena] You do not have permission to do that!"));
		assertTrue(run("as Alex /ca reload").contains("to Alex: [CrazyArena] CrazyArena was reloaded"));
	}

	@Test
	void createArenaSavesDefaultsAndAnswersEachCase() throws Exception {
		// A new arena is saved with defaults and no corners yet: state creating, one player
		// needed, points in world:x:y:z form with a null world and zeros, and thunder possibility
		// 1.0.
		assertTrue(run("cca pit").contains("Arena pit was created"));
		assertEquals(1, saved().getInt("arenas.pit.minPlayers"));
		assertEquals("creating", saved().getString("arenas.pit.state"));
		assertEquals("null:0:0:0", saved().getString("arenas.pit.pointOne"));
		assertEquals("null:0:0:0:0:0:0", saved().getString("arenas.pit.area"));
		assertEquals(1.0, saved().getDouble("arenas.pit.features.thunder.possibility"));
		assertTrue(run("cca pit").contains("The name pit is already used!"));
		// A missing name and an extra argument both get the usage text naming the aliases.
		assertTrue(run("cca").contains("createca or cca"));
		assertTrue(run("cca pit ?").contains("createca or cca"));
		run("join Steve world 0 65 0");
		assertTrue(run("as Steve /cca other").contains("You do not have permission to create this arena!"));
		assertNull(arena("other"));
	}

	@Test
	void aPlayerSetsTheCornersAtItsBlock() throws Exception {
		run("cca pit", "join Steve world -3.4 64 2.7", "perm Steve crazyarena.pit.mod", "join Alex world 0 65 0");
		assertTrue(run("as Steve /eca pit setOne").contains("The first corner of arena pit was set"));
		// Corners are stored as the block under the player: floor(-3.4) is -4 and floor(2.7) is 2,
		// where rounding toward zero would give -3.
		assertEquals("world:-4:64:2", saved().getString("arenas.pit.pointOne"));
		assertTrue(run("eca pit setTwo").contains("Only a player can do that!"));
		assertTrue(run("as Alex /eca pit setTwo").contains("You do not have permission to edit this arena!"));
		assertTrue(run("as Steve /eca nope setTwo").contains("There is no arena nope!"));
		// Once pit is started it is locked: setOne is refused and the saved first corner stays.
		run("join Steve world 8 70 9", "as Steve /eca pit setTwo", "eca pit start");
		assertTrue(run("as Steve /eca pit setOne").contains("Stop arena pit before editing it!"));
		assertEquals("world:-4:64:2", saved().getString("arenas.pit.pointOne"));
	}

	@Test
	void startChecksTheCornersAndSavesTheOrderedArea() throws Exception {
		// The server has only world, world_nether and world_the_end, so moon fails the world
		// check.
		write("arenas.yml", "arenas:\n" + arena("moon", "stopped", "moon:0:64:0", "moon:9:70:9"));
		assertTrue(run("eca moon start").contains("The world of arena moon is not loaded!"));

		run("cca pit", "join Steve world 10.5 70 10.5", "perm Steve crazyarena.admin", "as Steve /eca pit setOne");
		assertTrue(run("eca pit start").contains("Set both corners first!"));
		run("join Steve world_nether 0.5 64 0.5", "as Steve /eca pit setTwo");
		assertTrue(run("eca pit start").contains("Both corners must lie in the same world!"));
		// pointOne is the larger corner 10:70:10 and pointTwo is 0:64:0, yet the saved area puts
		// the smaller coordinates first.
		run("join Steve world 0.5 64 0.5", "as Steve /eca pit setTwo");
		assertTrue(run("eca pit start").contains("Arena pit was started"));
		assertEquals("world:0:64:0:10:70:10", saved().getString("arenas.pit.area"));
		assertEquals("running", saved().getString("arenas.pit.state"));
		String again = run("eca pit start");
		assertTrue(again.contains("Arena pit is already running!") && again.contains("Stop it first with /eca pit stop"));
	}

	@Test
	void stopStopsOnlyARunningArena() throws Exception {
		pit("running");
		assertTrue(run("eca pit stop").contains("Arena pit was stopped"));
		assertEquals(State.STOPPED, arena("pit").getState());
		assertEquals("stopped", saved().getString("arenas.pit.state"));
		assertTrue(run("eca pit stop").contains("Arena pit is not running!"));
	}

	@Test
	void setMinPlayersSavesANumberOnly() throws Exception {
		pit("stopped");
		assertTrue(run("eca pit setminplayers 3").contains("Arena pit now needs 3 players"));
		assertEquals(3, saved().getInt("arenas.pit.minPlayers"));
		// A word instead of a number gets an error plus the /eca usage line, and the saved 3
		// stays.
		String refused = run("eca pit setminplayers three");
		assertTrue(refused.contains("The number of players must be a whole number!"));
		assertTrue(refused.contains("/eca <arena> setOne|setTwo|start|stop|setminplayers"));
		assertEquals(3, saved().getInt("arenas.pit.minPlayers"));
	}

	@Test
	void renameMovesTheSettingsAndKeepsOneObjectPerArena() throws Exception {
		write("arenas.yml", "arenas:\n" + arena("pit", "stopped", "world:0:64:0", "world:10:70:10", on("thunder", ""))
				+ arena("other", "running", "world:20:64:0", "world:30:70:10", on("knockback", "")));
		// Alex stands inside other (x 20 to 30, z 0 to 10), so other's knockback has a player to
		// act on.
		run("join Alex world 25.5 65 5.5", "tick 21");
		assertTrue(run("eca pit rename arena").contains("Arena pit was renamed to arena"));
		assertTrue(saved().getBoolean("arenas.arena.features.thunder.enabled"));
		assertFalse(saved().isSet("arenas.pit"));
		assertNull(arena("pit"));
		assertNotNull(arena("arena"));
		assertTrue(run("eca arena rename other").contains("The name other is already used!"));

		// Reads ArenaManager's private arenas set by reflection: after the rename it must hold
		// exactly two arenas.
		Field arenas = ArenaManager.class.getDeclaredField("arenas");
		arenas.setAccessible(true);
		assertEquals(2, ((Set<?>) arenas.get(plugin.getArenaManager())).size());
		// With other stopped, 60 ticks must bring Alex no knockback, so no second object of other
		// is left running.
		run("eca other stop");
		assertFalse(run("tick 60").contains("velocity set"));
	}

	@Test
	void featuresAreSwitchedByName() throws Exception {
		pit("stopped");
		assertTrue(run("eca pit thunder true").contains("thunder enabled"));
		assertTrue(saved().getBoolean("arenas.pit.features.thunder.enabled"));
		assertTrue(run("eca pit thunder false").contains("thunder disabled"));
		assertFalse(saved().getBoolean("arenas.pit.features.thunder.enabled"));
		assertTrue(run("eca pit bogus true").contains("There is no feature bogus!"));
	}

	@Test
	void permissionsAllowTheirOwnArenaOnly() throws Exception {
		write("arenas.yml", "arenas:\n" + arena("pit", "stopped", "world:0:64:0", "world:10:70:10")
				+ arena("other", "stopped", "world:20:64:0", "world:30:70:10"));
		// Admin holds crazyarena.admin, Owner holds crazyarena.pit.admin and Mod holds
		// crazyarena.pit.mod; both arenas are stopped, so a refusal can only come from
		// permissions.
		run("join Admin world 0 65 0", "perm Admin crazyarena.admin", "join Owner world 0 65 0", "perm Owner crazyarena.pit.admin",
				"join Mod world 0 65 0", "perm Mod crazyarena.pit.mod");
		// Every accepted setminplayers reply names the players needed, so this word marks success.
		String allowed = "players";
		String refused = "You do not have permission to edit this arena!";
		assertTrue(run("as Admin /eca other setminplayers 2").contains(allowed));
		// Only the global admin creates and reloads; the pit permissions reach pit alone, and Mod
		// may not rename even pit.
		assertTrue(run("as Admin /cca third").contains("Arena third was created"));
		assertTrue(run("as Admin /ca reload").contains("was reloaded"));
		assertTrue(run("as Owner /eca pit setminplayers 2").contains(allowed));
		assertTrue(run("as Owner /eca other setminplayers 2").contains(refused));
		assertTrue(run("as Mod /eca pit setminplayers 2").contains(allowed));
		assertTrue(run("as Mod /eca other setminplayers 2").contains(refused));
		assertTrue(run("as Mod /cca fourth").contains("You do not have permission to create this arena!"));
		assertTrue(run("as Mod /eca pit rename other2").contains(refused));
		assertTrue(run("as Mod /eca other thunder true").contains(refused));
		assertFalse(saved().getBoolean("arenas.other.features.thunder.enabled"));
	}
}
