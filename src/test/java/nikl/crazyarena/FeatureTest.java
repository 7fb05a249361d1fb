/*
 * Checks the features a running arena applies by letting ticks pass (20 a second) and matching
 * what the server prints. Most tests save pit, the box 0,64,0 to 10,70,10 in world, as running,
 * and switch features on with on(), so each one acts every second. A running arena loads PAUSED
 * and runs only once a check finds enough players strictly inside, so each test places a player
 * before ticking.
 */
package nikl.crazyarena;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nikl.crazyarena.arena.State;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

class FeatureTest extends ServerTest {
	static final String KILL_REFUSED = "to Steve: [CrazyArena] You cannot do that here!";

	@Test
	void timerRunsTheFeaturesWhileEnoughPlayersAreInside() throws Exception {
		write("config.yml", "lanFile: lan_en.yml\nlogInfo: true\n");
		pit("running", on("knockback", ""));
		// minPlayers is raised to 2 in the file before the server starts, so Steve alone keeps pit
		// PAUSED and unpushed for 41 ticks.
		write("arenas.yml", read("arenas.yml").replace("minPlayers: 1", "minPlayers: 2"));
		String alone = run("join Steve world 5.5 65 5.5", "tick 41");
		assertFalse(alone.contains("velocity"));
		assertEquals(State.PAUSED, arena("pit").getState());
		// Alex inside makes two: the next check runs pit, the one after pushes, and Alex leaving
		// pauses it again.
		String two = run("join Alex world 2.5 66 2.5", "tick 20");
		assertTrue(two.contains("Arena pit is active now"));
		assertEquals(State.RUNNING, arena("pit").getState());
		assertTrue(run("tick 20").contains("velocity set"));
		assertTrue(run("join Alex world 50 66 50", "tick 20").contains("Arena pit is paused now"));
		assertEquals(State.PAUSED, arena("pit").getState());
	}

	@Test
	void onlyPlayersStrictlyInsideTheBoxCount() throws Exception {
		pit("running");
		// Each spot is on the border or in another world: x 0 and y 64 are lower faces and z 10 is
		// the upper one, so pit stays PAUSED.
		for (String onTheEdge : new String[] { "world 0 65 5", "world 5 64 5", "world 5 65 10", "world_nether 5 65 5" }) {
			run("join Steve " + onTheEdge, "tick 20");
			assertEquals(State.PAUSED, arena("pit").getState(), onTheEdge);
		}
		run("join Steve world 0.01 64.01 9.99", "tick 20");
		assertEquals(State.RUNNING, arena("pit").getState());
	}

	@Test
	void thunderStrikesSolidBlocksOfANewlyStartedArena() throws Exception {
		// pit starts with no corners; setting them from 0.5 60 0.5 and 10.5 70 10.5 gives the box
		// 0,60,0 to 10,70,10, and perSecond 5 asks for five strikes in the first second.
		write("arenas.yml", "arenas:\n  pit: {state: creating, features: {" + on("thunder", ", perSecond: 5") + "}}\n");
		run("join Steve world 0.5 60 0.5", "perm Steve crazyarena.pit.mod", "as Steve /eca pit setOne",
				"join Steve world 10.5 70 10.5", "as Steve /eca pit setTwo", "eca pit start", "join Steve world 5.5 65 5.5");
		String struck = run("tick 21");
		assertEquals(State.RUNNING, arena("pit").getState());
		Matcher lightning = Pattern.compile("lightning at world (\\S+) (\\S+) (\\S+)").matcher(struck);
		int strikes = 0;
		while (lightning.find()) {
			strikes++;
			// Every strike has x from 0 to below 10 and y from 60 to below 64; z is not checked.
			assertTrue(Double.parseDouble(lightning.group(1)) >= 0 && Double.parseDouble(lightning.group(1)) < 10);
			assertTrue(Double.parseDouble(lightning.group(2)) >= 60 && Double.parseDouble(lightning.group(2)) < 64, struck);
		}
		assertEquals(5, strikes);
	}

	@Test
	void knockbackPushesBackwardsAndUp() throws Exception {
		pit("running", on("knockback", ""));
		// Yaw 0 and pitch 0 face +z, so the push (0, 0.5, -1) points straight back with 0.5
		// upward.
		assertTrue(run("join Steve world 5.5 65 5.5 0 0", "tick 21").contains("Steve at world 5.50 65.00 5.50 velocity set to (0.00, 0.50, -1.00)"));
	}

	@Test
	void splashPotionsOfTheListedTypesFallOnPlayers() throws Exception {
		pit("running", on("splashpotion", ", perSecond: 20, potionTypes: [speed2, heal]"));
		String thrown = run("join Steve world 5.5 65 5.5", "tick 21");
		// Potions start 1.62 above the feet and are thrown down at speed 2; speed2 maps to SPEED
		// tier TWO and heal maps to INSTANT_HEAL tier ONE.
		assertTrue(thrown.contains("at world 5.50 66.62 5.50 thrown: SPEED tier TWO splash"));
		assertTrue(thrown.contains("thrown: INSTANT_HEAL tier ONE splash"));
		assertTrue(thrown.contains("velocity set to (0.00, -2.00, 0.00)"));
	}

	@Test
	void anUnknownPotionTypeIsReported() throws Exception {
		pit("running", on("splashpotion", ", potionTypes: [fly]"));
		String error = run("join Steve world 5.5 65 5.5", "tick 21");
		assertTrue(error.contains("Error in arena pit!\n[CrazyArena] 'fly' is not a supported potion type!\n[CrazyArena] Take a look at the example file"));
		assertFalse(error.contains("thrown"));
	}

	@Test
	void surpriseWebFillsAnAirFeetBlockForItsDuration() throws Exception {
		// This box reaches down to y 60: at 63.5 the feet block y 63 gets no web, but at 65 the
		// air block 5 65 5 does.
		write("arenas.yml", "arenas:\n" + arena("pit", "running", "world:0:60:0", "world:10:70:10", on("surpriseweb", ", duration: 2")));
		assertFalse(run("join Steve world 5.5 63.5 5.5", "tick 21").contains("WEB"));
		assertTrue(run("join Steve world 5.5 65 5.5", "tick 20").contains("block world 5 65 5 set to WEB"));
		// With Steve gone, the duration-2 web outlasts the next 40 ticks and turns back to air
		// within 20 more.
		run("join Steve world 50 65 50");
		assertFalse(run("tick 40").contains("AIR"));
		assertTrue(run("tick 20").contains("block world 5 65 5 set to AIR"));
	}

	@Test
	void aWebThatWasReplacedIsLeftAloneAndForgotten() throws Exception {
		pit("running", on("surpriseweb", ", duration: 3"));
		run("join Steve world 5.5 65 5.5", "tick 21", "join Steve world 50 65 50");
		// Dirt put over the web must survive its removal, and once the spot is air again a new web
		// is placed, over which the stale entry sets no air.
		server.getWorld("world").setTypeAt(5, 65, 5, Material.DIRT);
		run("tick 100");
		assertEquals("world 5 65 5: DIRT", run("block world 5 65 5"));
		server.getWorld("world").setTypeAt(5, 65, 5, Material.AIR);
		String again = run("join Steve world 5.5 65 5.5", "tick 60");
		assertTrue(again.contains("set to WEB") && !again.contains("set to AIR"), again);
	}

	@Test
	void noCommandCancelsTheListedCommandsInside() throws Exception {
		pit("running", "nocmd: {enabled: true, blockedcmds: [/kill]}");
		run("join Steve world 5.5 65 5.5", "join Alex world 50 65 50", "tick 1");
		assertTrue(run("as Steve /kill").contains(KILL_REFUSED));
		assertTrue(run("as Steve /kill Steve").contains(KILL_REFUSED));
		assertTrue(run("as Steve /KILL").contains(KILL_REFUSED));
		// /killall is not matched by /kill, and Alex outside is not refused.
		assertTrue(run("as Steve /killall").contains("Unknown command"));
		assertTrue(run("as Alex /kill").contains("Unknown command"));
		run("eca pit nocmd false");
		assertTrue(run("as Steve /kill").contains("Unknown command"));
	}

	@Test
	void aReloadedNoCommandForgetsThePlayersThatLeft() throws Exception {
		pit("running", "nocmd: {enabled: true, blockedcmds: [/kill]}");
		// A reload keeps Steve refused; once he leaves and 20 ticks pass, he no longer is.
		run("join Steve world 5.5 65 5.5", "tick 1", "ca reload", "tick 1");
		assertTrue(run("as Steve /kill").contains(KILL_REFUSED));
		assertTrue(run("join Steve world 50 65 50", "tick 20", "as Steve /kill").contains("Unknown command"));
	}

	@Test
	void particlesDrawAFlameRingAroundAPlayer() throws Exception {
		pit("running", on("particles", ""));
		String ring = run("join Steve world 5.5 65 5.5", "tick 21");
		// One second draws 72 flames at y 66, one above Steve's feet, reaching 2 blocks out along
		// x and z.
		assertEquals(72, count(ring, "effect FLAME for Steve"));
		assertTrue(ring.contains("effect FLAME for Steve at world 7.50 66.00 5.50"));
		assertTrue(ring.contains("effect FLAME for Steve at world 5.50 66.00 7.50"));
	}

	@Test
	void suppliesCountDownAndVanishUnlessPickedUp() throws Exception {
		pit("running", on("supplies", ", duration: 2, drops: {a: {drop: golden_apple, amount: 3}}"));
		// item#1 is picked up, so only item#2 counts its Despawn name down through 1 and 0 and is
		// removed, and item#1 is left alone.
		String dropped = run("join Steve world 5.5 65 5.5", "tick 21", "join Steve world 50 65 50");
		assertTrue(dropped.contains("item#1 dropped at world") && dropped.contains(": GOLDEN_APPLE x3"));
		assertTrue(has(dropped, "item#1 at .* named Despawn: 2"));
		assertTrue(has(run("pickup Steve"), "item#1 at .* picked up by Steve"));
		run("join Steve world 5.5 65 5.5", "tick 20", "join Steve world 50 65 50");
		String counted = run("tick 60");
		assertTrue(has(counted, "item#2 at .* named Despawn: 1\nitem#2 at .* named Despawn: 0\nitem#2 at .* removed"), counted);
		assertFalse(counted.contains("item#1"));
	}

	@Test
	void badDropEntriesAreReportedAndSkipped() throws Exception {
		pit("running", on("supplies", ", perSecond: 10, drops: {noDrop: {amount: 1}, noAmount: {drop: ARROW}, "
				+ "words: {drop: ARROW, amount: many}, unknown: {drop: RUBY, amount: 1}, badData: {drop: 'ARROW:x', amount: 1}, "
				+ "notch: {drop: 'GOLDEN_APPLE:1', amount: 1}}"));
		// start() is called directly to capture what loading prints; all five malformed drops are
		// named, and the unknown material also gets a reason.
		String loaded = start();
		for (String bad : new String[] { "noDrop", "noAmount", "words", "unknown", "badData" }) {
			assertTrue(loaded.contains("supplies: could not load the drop " + bad), bad);
		}
		assertTrue(loaded.contains("could not load the drop unknown\n[CrazyArena]     This material does not exist"));
		String dropped = run("join Steve world 5.5 65 5.5", "tick 21");
		// Only notch, whose data value after the colon is a number, loads, so all ten drops are
		// that item, each at y 64 or above.
		assertEquals(10, count(dropped, ": GOLDEN_APPLE:1 x1"));
		Matcher spot = Pattern.compile("dropped at world \\S+ (\\S+) ").matcher(dropped);
		while (spot.find()) {
			assertTrue(Double.parseDouble(spot.group(1)) >= 64);
		}
	}
}
