/*
 * Runs once a second for an arena and moves it between PAUSED and RUNNING by comparing the players
 * inside with the minimum. Only in RUNNING does it run the arena's features.
 */
package nikl.crazyarena.arena;

import nikl.crazyarena.Main;
import nikl.crazyarena.features.FeatureManager;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;

public class Timer extends BukkitRunnable {
	private Arena arena;
	/**
	 * Captured once at construction, so replacing the arena's FeatureManager later does not change
	 * what run() calls.
	 */
	private FeatureManager featureManager;
	private String paused;
	private String running;

	public Timer(Arena arena) {
		this.arena = arena;
		this.featureManager = arena.getFeatureManager();
		// The messages are built once, with the arena name fixed at construction.
		this.paused = arena.getFeatureManager().getPlugin().chatColor(Main.prefix + " &rArena " + arena.getName() + " is paused now");
		this.running = arena.getFeatureManager().getPlugin().chatColor(Main.prefix + " &rArena " + arena.getName() + " is active now");
		// No delay, then a period of 20 server ticks, which is one second at the normal tick rate.
		this.runTaskTimer(Main.getPlugin(Main.class), 0, 20);
	}

	public void run() {
		switch (arena.getState()) {
			case CREATING:break;
			case PAUSED:
				arena.reloadPlayersInArena();
				// With a minimum of 2 and two players inside, the arena turns RUNNING, but
				// features first run on the next tick.
				if(arena.getIngame().size() >= arena.getMinPlayers()){
					arena.setState(State.RUNNING);
					if(arena.getFeatureManager().getPlugin().logInfo){
						Bukkit.getConsoleSender().sendMessage(running);
					}
				}
				break;
			case RUNNING:
				arena.reloadPlayersInArena();
				if(arena.getIngame().size() >= arena.getMinPlayers()){
					//normal behaviour
					this.featureManager.run();
				}else{
					// When one of two players leaves with a minimum of 2, the count of 1 pauses
					// the arena and features are skipped for this tick.
					arena.setState(State.PAUSED);
					if(arena.getFeatureManager().getPlugin().logInfo){
						Bukkit.getConsoleSender().sendMessage(paused);
					}
				}
				break;
			case STOPPED:break;
			case DEBUG:Bukkit.getConsoleSender().sendMessage("Arena " + this.arena.getName() +
					" is in state debug");
				break;
			default:
				Bukkit.getConsoleSender().sendMessage("Arena " + this.arena.getName() +
						" ...that should not happen");
				break;
		}
	}
}
