/*
 * Handles the main command. With no arguments it reports the plugin name and version from the
 * plugin description. With "reload" it shuts every arena down and reloads the plugin. Any other
 * input prints a four-line help block built, like the messages, in the constructor from the
 * "command" language section. Every path returns true.
 */
package nikl.crazyarena.commands;

import nikl.crazyarena.Main;
import nikl.crazyarena.Perms;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;

public class MainCommand implements CommandExecutor {
	Main plugin;
	private String helpMsg[] = new String[4];
	private String noPerm;
	private String reloaded;
	
	public MainCommand (Main plugin){
	   this.plugin=plugin;
	   ConfigurationSection lan = plugin.getLan().getConfig().getConfigurationSection("command");
	   helpMsg[0] = plugin.chatColor(Main.prefix + "&a----------------------------------------");
	   helpMsg[1] = plugin.chatColor(Main.prefix + "             &3&lcrazyarena or ca");
	   helpMsg[2] = plugin.chatColor(Main.prefix + "    /ca reload");
	   helpMsg[3] = plugin.chatColor(Main.prefix + "&a----------------------------------------");
	   noPerm = plugin.chatColor(Main.prefix + lan.getString("noPerm"));
	   reloaded = plugin.chatColor(Main.prefix + lan.getString("reloaded"));
	}

	public boolean onCommand(CommandSender sender, Command cmd, String lable, String[] args) {
		if(args.length == 0){
			 // No permission check guards this reply, and its text is fixed here instead of read
			 // from the language file.
			 sender.sendMessage("This server is running " + plugin.getDescription().getName() + " version: " + plugin.getDescription().getVersion());
			 return true;
		} else if(args.length == 1){
			// Any "?" anywhere in the single argument shows help, e.g. "re?load".
			if(args[0].contains("?")){
				 sender.sendMessage(helpMsg);
				 return true;
			} else if(args[0].equalsIgnoreCase("reload")){
				 if(!Perms.RELOAD.has(sender)){
					 sender.sendMessage(noPerm);
					 return true;
				 }
				 // Arenas are shut down before plugin.reload(), the same order the rename edit
				 // follows before it reloads arenas from the saved file.
				 plugin.getArenaManager().shutDown();
				 plugin.reload();
				 // The %prefix% placeholder gets the prefix with square brackets removed, e.g. a
				 // prefix of "[X] " becomes "X ".
				 sender.sendMessage(reloaded.replace("%prefix%", plugin.chatColor(Main.prefix.replace("[", "").replace("]", ""))));
				 return true;
			} else{
				 sender.sendMessage(helpMsg);
				 return true;
			}
		} else if(args.length == 2){
			// Two or more arguments are not understood by this command and only print help.
			sender.sendMessage(helpMsg);
			return true;
		} else{
			sender.sendMessage(helpMsg);
			return true;
		}	
	}
	
}
