/*
 * Handles the edit command, which changes one existing arena chosen by its first argument. The
 * constructor fills a ten-line help block and prefixed messages from the "editCommand" language
 * section. onCommand then branches on the argument count and on the second argument. Two-argument
 * actions set either corner from the player's block position, or start or stop the arena;
 * three-argument actions set the minimum player count, rename the arena, or switch a named
 * feature. Corner, player-count and rename edits write to the config from getAre() and save it at
 * once, and corner and player-count edits are refused while the arena is RUNNING or PAUSED.
 */
package nikl.crazyarena.commands;

import nikl.crazyarena.Main;
import nikl.crazyarena.Perms;
import nikl.crazyarena.arena.Arena;
import nikl.crazyarena.arena.State;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class EditArena implements CommandExecutor {
	Main plugin;
	private String helpMsg[] = new String[10];
	/**
	 * Both lines are sent back to back when start is requested on an arena that is RUNNING or
	 * PAUSED.
	 */
	private String alreadyRunning[] = new String[2];
	private String noPerm;
	private String noArena;
	private String setOne;
	private String setTwo;
	private String start;
	private String cornersNotSet;
	private String stop;
	private String rename;
	private String nameAlreadyUsed;
	private String setMinPlayers;
	private String minPlayersNoInt;
	private String notAsConsole;
	private String stopArenaBevoreEditing;
	private String differentWorlds;
	private String worldNotLoaded;
	private String alreadyStopped;
	private String noFeature;
	private String featureStatus;
	
	public EditArena (Main plugin){
	   this.plugin=plugin;
	   // All messages below come from the "editCommand" section. Placeholders such as %name%,
	   // %newName%, %minPlayers%, %feature% and %status% stay in the text and are replaced per
	   // call.
	   ConfigurationSection lan = plugin.getLan().getConfig().getConfigurationSection("editCommand");
	   helpMsg[0] = plugin.chatColor(Main.prefix + "&a----------------------------------------");
	   helpMsg[1] = plugin.chatColor(Main.prefix + "             &3&leditca or eca");
	   helpMsg[2] = plugin.chatColor(Main.prefix + "    /eca [arena] setOne");
	   helpMsg[3] = plugin.chatColor(Main.prefix + "    /eca [arena] setTwo");
	   helpMsg[4] = plugin.chatColor(Main.prefix + "    /eca [arena] start");
	   helpMsg[5] = plugin.chatColor(Main.prefix + "    /eca [arena] stop");
	   helpMsg[6] = plugin.chatColor(Main.prefix + "    /eca [arena] setminplayers [minPlayers]");
	   helpMsg[7] = plugin.chatColor(Main.prefix + "    /eca [arena] rename [newName]");
	   helpMsg[8] = plugin.chatColor(Main.prefix + "    /eca [arena] [feature] [true:false]");
	   helpMsg[9] = plugin.chatColor(Main.prefix + "&a----------------------------------------");
	   alreadyRunning[0] = plugin.chatColor(Main.prefix + lan.getString("alreadyRunning1"));
	   alreadyRunning[1] = plugin.chatColor(Main.prefix + lan.getString("alreadyRunning2"));
	   noArena = plugin.chatColor(Main.prefix + lan.getString("noArena"));
	   noPerm = plugin.chatColor(Main.prefix + lan.getString("noPerm"));
	   setOne = plugin.chatColor(Main.prefix + lan.getString("setOne"));
	   setTwo = plugin.chatColor(Main.prefix + lan.getString("setTwo"));
	   start = plugin.chatColor(Main.prefix + lan.getString("start"));
	   cornersNotSet = plugin.chatColor(Main.prefix + lan.getString("cornersNotSet"));
	   stop = plugin.chatColor(Main.prefix + lan.getString("stop"));
	   rename = plugin.chatColor(Main.prefix + lan.getString("rename"));
	   nameAlreadyUsed = plugin.chatColor(Main.prefix + lan.getString("nameAlreadyUsed"));
	   setMinPlayers = plugin.chatColor(Main.prefix + lan.getString("setMinPlayers"));
	   minPlayersNoInt = plugin.chatColor(Main.prefix + lan.getString("minPlayersNoInt"));
	   notAsConsole = plugin.chatColor(Main.prefix + lan.getString("notAsConsole"));
	   stopArenaBevoreEditing = plugin.chatColor(Main.prefix + lan.getString("stopArenaBevoreEditing"));
	   differentWorlds = plugin.chatColor(Main.prefix + lan.getString("differentWorlds"));
	   worldNotLoaded = plugin.chatColor(Main.prefix + lan.getString("worldNotLoaded"));
	   alreadyStopped = plugin.chatColor(Main.prefix + lan.getString("alreadyStopped"));
	   noFeature = plugin.chatColor(Main.prefix + lan.getString("noFeature"));
	   featureStatus = plugin.chatColor(Main.prefix + lan.getString("featureStatus"));
	}

	public boolean onCommand(CommandSender sender, Command cmd, String lable, String[] args) {
		//Test if no argument
		if(args.length == 0){
			sender.sendMessage(helpMsg);
			return true;
		} else if(args.length == 1){//Test if arena name is the only argument
			// Both branches send the help block, so any single argument, with or without "?", only
			// prints help.
			if(args[0].contains("?")){
				 sender.sendMessage(helpMsg);
				 return true;
			} else {
				 sender.sendMessage(helpMsg);
				 return true;
			}
		} else if(args.length == 2){//Here everything with two arguments like [arena] start is picked up
			// An unknown arena name stops every two-argument action before permission or state
			// checks.
			if(plugin.getArenaManager().getArenaByName(args[0]) == null){//Checks if requested arena exists
				sender.sendMessage(noArena.replace("%name%", args[0]));
				return true;
			}
			Arena arena = plugin.getArenaManager().getArenaByName(args[0]);
			FileConfiguration arenasConfig = plugin.getAre().getConfig();
			//Test if argument of arena is to set SetOne
			if(args[1].equalsIgnoreCase("setOne")){
				// Only a player has a location to read, so console is turned away before the
				// permission check.
				if(!(sender instanceof Player)){
				    sender.sendMessage(notAsConsole);
				    return true;
				}
				if(!Perms.MOD.hasArenaPerm(arena.getName(), sender)){
					sender.sendMessage(noPerm);
					return true;
				}
				// Corners may only change while the arena is in neither RUNNING nor PAUSED.
				if(arena.getState().equals(State.RUNNING) || arena.getState().equals(State.PAUSED)){
				    sender.sendMessage(stopArenaBevoreEditing.replace("%name%", args[0]));
				    return true;
				}
				Player player = (Player) sender;
				arena.setWorld1(player.getLocation().getWorld().getName());
				// Block coordinates are floored positions, e.g. a player at x 10.7, y 64, z -3.2
				// gives 10, 64, -4.
				Integer point1[] = {player.getLocation().getBlockX(), player.getLocation().getBlockY(), player.getLocation().getBlockZ()};
				arena.setPoint1(point1);
				// The corner is stored as "world:x:y:z", e.g. "world:10:64:-4", the same format
				// the start branch splits on ":" further down.
				plugin.getAre().getConfig().set("arenas." + args[0] + ".pointOne", player.getLocation().getWorld().getName() + ":" + point1[0].toString() + ":" + point1[1].toString() + ":" + point1[2].toString());
				// Saving right away keeps the file in step with the in-memory Arena fields set
				// just above.
				plugin.getAre().saveConfig();
				sender.sendMessage(setOne.replace("%name%", args[0]));
				return true;
				
			//Test if argument of arena is to set SetTwo
			} else if(args[1].equalsIgnoreCase("setTwo")){
				if(!(sender instanceof Player)){
				    sender.sendMessage(notAsConsole);
				    return true;
				}
				if(!(Perms.MOD.hasArenaPerm(arena.getName(), sender))){
					sender.sendMessage(noPerm);
					return true;
				}
				if(arena.getState().equals(State.RUNNING) || arena.getState().equals(State.PAUSED)){
				    sender.sendMessage(stopArenaBevoreEditing.replace("%name%", args[0]));
				    return true;
				}
				Player player = (Player) sender;
				// Mirrors setOne exactly, but fills the second world and point and the pointTwo
				// key.
				arena.setWorld2(player.getLocation().getWorld().getName());
				Integer point2[] = {player.getLocation().getBlockX(), player.getLocation().getBlockY(), player.getLocation().getBlockZ()};
				arena.setPoint2(point2);
				plugin.getAre().getConfig().set("arenas." + args[0] + ".pointTwo", player.getLocation().getWorld().getName() + ":" + point2[0].toString() + ":" + point2[1].toString() + ":" + point2[2].toString());
				plugin.getAre().saveConfig();
				sender.sendMessage(setTwo.replace("%name%", args[0]));
				return true;
				
			//Test if argument of arena is to start the arena
			} else if(args[1].equalsIgnoreCase("start")){
				// Unlike the corner setters, start needs no player, so console can start an arena.
				if(!(Perms.MOD.hasArenaPerm(arena.getName(), sender))){
					sender.sendMessage(noPerm);
					return true;
				}
				// The unset-corner test applies only while the arena is in state CREATING. A
				// corner still equal to the literal "null:0:0:0" counts as not set.
				if((arenasConfig.getString("arenas." + args[0] + ".pointOne").equals("null:0:0:0") || arenasConfig.getString("arenas." + args[0] + ".pointTwo").equals("null:0:0:0")) && arena.getState().equals(State.CREATING)){
				    sender.sendMessage(cornersNotSet);
				    return true;
				}
				// Index 0 of each split is the world name written by setOne or setTwo. The
				// remaining entries are the block coordinates.
				String[] point1 = (arenasConfig.getString("arenas." + args[0] + ".pointOne").split(":"));
				String[] point2 = (arenasConfig.getString("arenas." + args[0] + ".pointTwo").split(":"));
				// Both corners must lie in the same world, e.g. "world:..." and "world_nether:..."
				// are refused.
				if(!point1[0].equals(point2[0])){
					sender.sendMessage(differentWorlds);
					return true;
				}
				// Bukkit.getWorld returns null for a world that is not loaded, so the arena cannot
				// start until that world exists on the server.
				if(Bukkit.getWorld(point1[0]) == null){
					sender.sendMessage(worldNotLoaded.replace("%name%", args[0]));
					return true;
				}
				// This state test comes after the corner and world checks, so a running arena with
				// mismatched worlds reports differentWorlds first.
				if(arena.getState().equals(State.RUNNING) || arena.getState().equals(State.PAUSED)){//If the arena is already running
					sender.sendMessage(alreadyRunning[0].replace("%name%", args[0]));
					sender.sendMessage(alreadyRunning[1].replace("%name%", args[0]));
					return true;	
				}
				arena.start();
				sender.sendMessage(start.replace("%name%", args[0]));
				return true;
				
			//Test if argument of arena is to stop the arena
			} else if(args[1].equalsIgnoreCase("stop")){
				if(!(Perms.MOD.hasArenaPerm(arena.getName(), sender))){
					sender.sendMessage(noPerm);
					return true;
				}
				// Any state other than RUNNING or PAUSED counts as already stopped, and no stop
				// call is made.
				if((arena.getState().equals(State.RUNNING) || arena.getState().equals(State.PAUSED))){//If arena is running
					arena.stop();
					sender.sendMessage(stop.replace("%name%", args[0]));
					return true;					
				} else{//Arena is already stopped
					sender.sendMessage(alreadyStopped.replace("%name%", args[0]));
					return true;	
				}
			//Here if no arguments match, display help
			}else{
				sender.sendMessage(helpMsg);
				return true;	
			}
	    } else if(args.length == 3){//Here everything with three arguments is picked up
			// The same existence check as the two-argument block. The actions below all act on
			// this Arena object.
			if(plugin.getArenaManager().getArenaByName(args[0]) == null){//Checks if requested arena exists
			    sender.sendMessage(noArena.replace("%name%", args[0]));
			    return true;
			}
			Arena arena = plugin.getArenaManager().getArenaByName(args[0]);
			FileConfiguration arenasConfig = plugin.getAre().getConfig();
			//If argument is setminplayers
			if(args[1].equalsIgnoreCase("setminplayers")){	
				if(!(Perms.MOD.hasArenaPerm(arena.getName(), sender))){
					sender.sendMessage(noPerm);
					return true;
				} 
				if((arena.getState().equals(State.RUNNING) || arena.getState().equals(State.PAUSED))){//Test if arena is already running, if running, return
				    sender.sendMessage(stopArenaBevoreEditing.replace("%name%", args[0]));
				    return true;
				}
				try{
					// A non-numeric value such as "five" is caught here, before anything is
					// written to the config.
					arena.setMinPlayers(Integer.parseInt(args[2]));
				} catch(NumberFormatException e){
					sender.sendMessage(minPlayersNoInt);
					// The only false return in this class. Bukkit then also shows the command's
					// usage text to the sender.
					return false;
				}
				// Parsing again cannot fail, because the same string already parsed above. The
				// value is not range-checked, so 0 or negative numbers are stored as given.
				arenasConfig.set("arenas." + args[0] + ".minPlayers", Integer.parseInt(args[2]));//Save to file
				plugin.getAre().saveConfig();
				sender.sendMessage(setMinPlayers.replace("%name%", args[0]).replace("%minPlayers%", args[2]));
				return true;
			} else if(args[1].equalsIgnoreCase("rename")){
				// The sender needs mod permission on both the old and the new name, checked before
				// the new name's availability.
				if(!(Perms.MOD.hasArenaPerm(args[0], sender)) || !(Perms.MOD.hasArenaPerm(args[2], sender))){
					sender.sendMessage(noPerm);
					return true;
				}
				// Renaming onto a name the manager already resolves is refused, which also refuses
				// renaming an arena to its own name.
				if(!(plugin.getArenaManager().getArenaByName(args[2]) == null)){
					sender.sendMessage(nameAlreadyUsed.replace("%newName%", args[2]));
					return true;
				}
				// The order is: move its config section, save, and only then shut every arena down and
				// load them again from the saved file, as /ca reload does, so there is one object per arena.
				// The section is copied under the new key before the old key is set to null, which
				// removes it.
				arenasConfig.set("arenas." + args[2], arenasConfig.getConfigurationSection("arenas." + args[0]));//Copy configuration of arena with new name
				arenasConfig.set("arenas." + args[0], null);//Remove old configuration
				plugin.getAre().saveConfig();
				plugin.getArenaManager().shutDown();
				plugin.getAre().reloadConfig();
				// After this reload the local arena variable still points at the object looked up
				// before shutDown, so nothing after this should use it.
				plugin.loadArenas();
				sender.sendMessage(rename.replace("%name%", args[0]).replace("%newName%", args[2]));
				return true;
			} else if(args[2].equalsIgnoreCase("true") || args[2].equalsIgnoreCase("false")){// checks if supposed to set a feature					
				if(!(Perms.MOD.hasArenaPerm(arena.getName(), sender))){
					sender.sendMessage(noPerm);
					return true;
				}
				// The second argument is the feature name; names the arena's feature manager does
				// not recognise get noFeature.
				if(arena.getFeatureManager().isFeature(args[1])){
					// The match ignores case, so "TRUE" enables and "False" disables.
					Boolean status = args[2].equalsIgnoreCase("true");
					arena.getFeatureManager().enableFeature(args[1], status);
					if(status){
						sender.sendMessage(featureStatus.replace("%feature%", args[1]).replace("%status%", "enabled"));
					} else {
						sender.sendMessage(featureStatus.replace("%feature%", args[1]).replace("%status%", "disabled"));
					}
					return true;
				}
				sender.sendMessage(noFeature.replace("%feature%", args[1]));
				return true;
			} else {
				sender.sendMessage(helpMsg);
				return true;
			}
	    } else {
		    // Four or more arguments always fall through to help.
		    sender.sendMessage(helpMsg);
		    return true;
		}
	}
	
}
