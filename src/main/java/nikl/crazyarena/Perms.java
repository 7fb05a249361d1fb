/*
 * Defines permission nodes under "crazyarena." and the checks for them; the global admin node
 * passes every check, and hasArenaPerm also accepts per-arena nodes.
 */
package nikl.crazyarena;

import org.bukkit.command.CommandSender;

public enum Perms {
	
	RELOAD("reload"), ADMIN("admin"), MOD("mod");
	
	private String perm;
	private String shortPerm;
	
	/**
	 * For MOD, perm becomes "crazyarena.mod" and shortPerm stays "mod".
	 */
	Perms(String perm){
		this.perm = "crazyarena."+perm;	
		setShortPerm(perm);
	}
	
	public Boolean has(CommandSender player){
		if(player.hasPermission(Perms.ADMIN.getPerm())){
			return true;
		}
		return player.hasPermission(perm);
	}
	
	/**
	 * For arena "pvp" and MOD this checks crazyarena.admin, then crazyarena.pvp.admin, then
	 * crazyarena.pvp.mod.
	 */
	public Boolean hasArenaPerm(String arenaName, CommandSender player){
		if(player.hasPermission(Perms.ADMIN.getPerm())){
			return true;
		}
		// crazyarena.arenaName.admin or crazyarena.arenaName.<shortPerm>
		String newPerm = "crazyarena."+arenaName;
		if(player.hasPermission(newPerm+"."+Perms.ADMIN.getShortPerm())){
			return true;			
		}
		newPerm = newPerm+"."+getShortPerm();
		return player.hasPermission(newPerm);
	}

	/**
	 * @return the perm
	 */
	public String getPerm() {
		return perm;
	}

	/**
	 * @return the shortPerm
	 */
	public String getShortPerm() {
		return shortPerm;
	}

	/**
	 * @param shortPerm the shortPerm to set
	 */
	public void setShortPerm(String shortPerm) {
		this.shortPerm = shortPerm;
	}
	
}
