/*
 * Handles the arena-creation command. The constructor builds a four-line help block and three
 * prefixed messages from the "createCommand" language section. onCommand shows the help for a
 * trailing "?" or for any argument count other than one. With one argument it checks admin
 * permission for that name, refuses a name the arena manager already resolves, and constructs a
 * new Arena. Every path returns true.
 */
package nikl.crazyarena.commands;

import nikl.crazyarena.Main;
import nikl.crazyarena.Perms;
import nikl.crazyarena.arena.Arena;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;

public class CreateArena implements CommandExecutor {	
	Main plugin; 
	/**
	 * Sent whole as one multi-line reply. Index 0 and 3 are the framing rules around the title and
	 * usage lines.
	 */
	private String helpMsg[] = new String[4];
	private String noPerm;
	private String nameAlreadyUsed;
	private String create;
	
	public CreateArena (Main plugin){
	   this.plugin=plugin;
	   ConfigurationSection lan = plugin.getLan().getConfig().getConfigurationSection("createCommand");
	   helpMsg[0] = plugin.chatColor(Main.prefix + "&a----------------------------------------");
	   helpMsg[1] = plugin.chatColor(Main.prefix + "             &3&lcreateca or cca");
	   helpMsg[2] = plugin.chatColor(Main.prefix + "    /cca [arena]");
	   helpMsg[3] = plugin.chatColor(Main.prefix + "&a----------------------------------------");
	   // Each language string gets the shared prefix and colour codes resolved once here, so later
	   // sends only substitute placeholders.
	   noPerm = plugin.chatColor(Main.prefix + lan.getString("noPerm"));
	   nameAlreadyUsed = plugin.chatColor(Main.prefix + lan.getString("nameAlreadyUsed"));
	   create = plugin.chatColor(Main.prefix + lan.getString("create"));
	}

	public boolean onCommand(CommandSender sender, Command cmd, String lable, String[] args) {
		// A "?" in the last position wins over everything else, so "/cca foo ?" prints help
		// instead of creating an arena named foo.
		if(args.length != 0 && args[args.length - 1].equals("?")){
			 sender.sendMessage(helpMsg);
			 return true;
		} 	
		if(args.length == 0){
			sender.sendMessage(helpMsg);
			return true;
		} else if(args.length == 1){
              // Permission is checked per arena name before the existence check, so a sender
              // without rights gets noPerm whether or not the name is taken.
              if(!Perms.ADMIN.hasArenaPerm(args[0], sender)){
            	  sender.sendMessage(noPerm);
                  return true;
              }
              // Duplicate names are refused using the same lookup EditArena relies on, and the
              // message substitutes %newName% rather than %name%.
              if(!(plugin.getArenaManager().getArenaByName(args[0]) == null)){
            	  sender.sendMessage(nameAlreadyUsed.replace("%newName%", args[0]));
            	  return true;
              }
              // The constructed object is not stored by this method. The 1 and the fixed string
              // are passed through unchanged.
              new Arena(plugin, args[0], 1, "null:0:0:0:0:0:0");
              sender.sendMessage(create.replace("%name%", args[0]));
              return true;
	    } else if(args.length == 2){
	    	sender.sendMessage(helpMsg);
	    	return true;
	    } else if(args.length == 3){
		    sender.sendMessage(helpMsg);
		    return true;
		} else{
		    sender.sendMessage(helpMsg);
		    return true;
		}
			
	}
	
}
