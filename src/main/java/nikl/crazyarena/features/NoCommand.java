/*
 * Blocks listed commands for players inside the arena while the feature is enabled. The feature
 * registers itself as an event listener when built and unregisters in shutDown; its run does
 * nothing. reload loads the list from "blockedcmds", which defaults to "/kill" and "/heal". Each
 * command event from an in-game player is checked against that list and, on a match, cancelled
 * with a message.
 */
package nikl.crazyarena.features;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import nikl.crazyarena.Main;
import nikl.crazyarena.YmlMaker;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class NoCommand extends Feature implements Listener {


    private List<UUID> ingame;
    private List<String> cmds;
    private String blocked;


    public NoCommand(FeatureManager featuremanager){
        super(featuremanager);
        this.name = "nocmd";
        this.ingame = new ArrayList<>();
        // This default list reaches the config only through setDefaultConfig when "blockedcmds" is
        // missing; reload then replaces it with the stored list.
        this.cmds = new ArrayList<>();
        cmds.add("/kill");
        cmds.add("/heal");
        // The message is colour-translated once here and reused for every blocked command.
        this.blocked = this.featuremanager.getPlugin().chatColor( Main.prefix + " &4You cannot do that here!");
        // Registered once per instance. shutDown unregisters it again.
        this.featuremanager.getPlugin().getServer().getPluginManager().registerEvents(this, featuremanager.getPlugin());
    }

    @Override
    void run() {
    }

    @Override
    public void shutDown() {
        // A shut down nocmd no longer listens.
        HandlerList.unregisterAll(this);
    }

    @Override
    public void setDefaultConfig() {

        FileConfiguration arenasCon = featuremanager.getPlugin().getAre().getConfig();
        String path = "arenas." + arena.getName() + "." + "features." + getName() + ".";

        if (!arenasCon.isSet(path + "enabled")) {
            arenasCon.set(path + "enabled", false);
        }
        if (!arenasCon.isSet(path + "blockedcmds")) {
            arenasCon.set(path + "blockedcmds", cmds);
        }
        featuremanager.getPlugin().getAre().saveConfig();
    }

    @Override
    public void reload(){
        FileConfiguration arenasCon = featuremanager.getPlugin().getAre().getConfig();
        String path = "arenas." + arena.getName() + "." + "features." + getName() + ".";
        if(!arenasCon.isSet(path + "enabled") ||
                ! arenasCon.isSet(path + "blockedcmds")){
            setDefaultConfig();
        }
        YmlMaker are = featuremanager.getPlugin().getAre();
        // Defaults are also filled in when the feature path is not yet a section.
        if(!are.getConfig().isConfigurationSection("arenas." + arena.getName() + "." + "features." + getName())){
            setDefaultConfig();
        }
        ConfigurationSection Sec = are.getConfig().getConfigurationSection("arenas." + arena.getName() + "." + "features." + getName());

        this.setEnabled(Sec.getBoolean("enabled"));
        // Entries are compared against the raw message, so they need the leading slash, as in
        // "/heal".
        this.cmds = Sec.getStringList("blockedcmds");
    }

    @EventHandler
    public void preCmdEvent(PlayerCommandPreprocessEvent event){
        // The enabled check comes first, so a disabled feature ignores every command without
        // looking at the arena.
        if(!getEnabled()){
            return;
        }
        // Arena membership is read on each event, so players who join or leave are picked up at
        // once.
        this.ingame = arena.getIngame();
        if(!(ingame.contains(event.getPlayer().getUniqueId()))){
            return;
        }

        // A listed command is blocked in any case and with any arguments, so "/kill" also blocks
        // "/KILL" and "/kill Steve", but not "/killall".
        String message = event.getMessage() + " ";
        boolean listed = false;
        for(String cmd : cmds){
            // Appending a space to both the message and the entry makes the match end at a word
            // boundary. For "/kill Steve " against "/kill ", the first 6 characters are compared
            // ignoring case and match; "/killall " fails at the sixth character.
            listed = listed || message.regionMatches(true, 0, cmd + " ", 0, cmd.length() + 1);
        }
        if(!listed){
             return;
        }
        event.getPlayer().sendMessage(blocked);
        // Cancelling the event stops the command from running; the player only receives the
        // message.
        event.setCancelled(true);

    }
}
