/*
 * Keeps every registered arena in a set and looks them up by a linear scan. shutDown cancels each
 * arena's Timer and FeatureManager and empties the registry.
 */
package nikl.crazyarena.arena;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class ArenaManager {
	private Set<Arena> arenas;

	public ArenaManager() {
		this.arenas = new HashSet<>();
	}

	public void addArena(Arena arena) {
		this.arenas.add(arena);
	}
	public void removeArena(Arena arena){
		this.arenas.remove(arena);
	}
	public void removeArena(String arena){
		// When no arena has that name, null is passed to remove and the set stays unchanged.
		this.arenas.remove(this.getArenaByName(arena));
	}
	public Arena getArenaByName(String name){
		for(Arena arena: this.arenas){
			if(arena.getName().equals(name)){
				return arena;
			}
		}
		return null;
	}
	public Arena getArenaByPlayer(String name){
		for(Arena arena: this.arenas){
			if(arena.getIngame().contains(name)){
				return arena;
			}
		}
		return null;
	}
	public void shutDown(){
		// Removing through the iterator lets arenas be dropped during the loop without a
		// ConcurrentModificationException.
		Iterator<Arena> arenaI = this.arenas.iterator();
		while(arenaI.hasNext()){
			Arena arena = arenaI.next();
			arena.getTimer().cancel();
			arena.getFeatureManager().shutDown();
			arenaI.remove();
		}
		arenas.clear();
	}
	/**
	 * Only RUNNING arenas count, and a player inside two overlapping arenas appears twice.
	 */
	public List<UUID> getAllIngame() {
		List<UUID> allIngame = new ArrayList<>();
		for(Arena arena : arenas){
			if(arena.getState().equals(State.RUNNING)){
				allIngame.addAll(arena.getIngame());
			}
		}
		return allIngame;
	}
}
