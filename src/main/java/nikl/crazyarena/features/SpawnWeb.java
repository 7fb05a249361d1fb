/*
 * Surprise-web feature, stored under the name "surpriseweb". Each run makes up to perSecond
 * attempts, each passing with a chance of possibility percent, and for each success places a
 * cobweb in a random in-game player's block if that block is air. Each placed web is recorded as a
 * SpawnedWeb that is handed the feature's SpawnWebTimer. shutDown stops and cancels that timer,
 * and getDuration exposes the configured duration.
 */
package nikl.crazyarena.features;

import java.util.List;
import java.util.Random;
import java.util.UUID;

import nikl.crazyarena.YmlMaker;
import nikl.crazyarena.featuresstuff.SpawnWebTimer;
import nikl.crazyarena.featuresstuff.SpawnedWeb;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class SpawnWeb extends Feature {

    private Double pos;
    private int num;
    private int duration;

    private SpawnWebTimer timer;
    private SpawnedWeb newWeb;

    public SpawnWeb(FeatureManager featuremanager){
        super(featuremanager);
        // The config path uses this name, so the settings live under "features.surpriseweb".
        this.name = "surpriseweb";
        this.newWeb = null;
        // One timer is made per feature here and passed to every web this feature creates.
        this.timer = new SpawnWebTimer(this);
    }

    @Override
    public void setDefaultConfig() {
        FileConfiguration arenasCon = featuremanager.getPlugin().getAre().getConfig();
        String path = "arenas." + arena.getName() + "." + "features." + getName() + ".";

        if (!arenasCon.isSet(path + "enabled")) {
            arenasCon.set(path + "enabled", false);
        }
        if (!arenasCon.isSet(path + "possibility")) {
            arenasCon.set(path + "possibility", 1.0);
        }
        if (!arenasCon.isSet(path + "perSecond")) {
            arenasCon.set(path + "perSecond", 1);
        }
        if (!arenasCon.isSet(path + "duration")) {
            // The defaults are disabled, 1 percent, one try per run and duration 2.
            arenasCon.set(path + "duration", 2);
        }
        featuremanager.getPlugin().getAre().saveConfig();
    }

    @Override
    public void reload() {
        FileConfiguration arenasCon = featuremanager.getPlugin().getAre().getConfig();
        String path = "arenas." + arena.getName() + "." + "features." + getName() + ".";
        // Any of the four keys missing triggers setDefaultConfig before reading.
        if( !arenasCon.isSet(path + "enabled") ||
            !arenasCon.isSet(path + "possibility") ||
            !arenasCon.isSet(path + "perSecond")   ||
            !arenasCon.isSet(path + "duration")){
            setDefaultConfig();
        }
        YmlMaker are = featuremanager.getPlugin().getAre();
        if(!are.getConfig().isConfigurationSection("arenas." + arena.getName() + "." + "features." + getName())){
            setDefaultConfig();
        }
        ConfigurationSection Sec = are.getConfig().getConfigurationSection("arenas." + arena.getName() + "." + "features." + getName());

        this.setEnabled(Sec.getBoolean("enabled"));
        this.pos = Sec.getDouble("possibility");
        this.num = Sec.getInt("perSecond");
        this.duration = Sec.getInt("duration");
    }

    @Override
    void run() {
        // run checks enabled itself as well, so a direct call while the feature is disabled does
        // nothing.
        if(!(getEnabled())){
            return;
        }
        List<UUID> ingame = arena.getIngame();
        Integer numPlayers = ingame.size();
        // An empty arena returns early, since nextInt(0) would throw.
        if(numPlayers == 0){
            return;
        }

        Random rand = new Random();
        Player player;
        Location loc;
        for(int i = 0; i < num; i++){
            if((rand.nextDouble()*100) > pos){
                continue;
            }
            player = Bukkit.getPlayer(ingame.get(rand.nextInt(numPlayers)));


            loc = player.getLocation();
            // Only an air block is replaced, so existing blocks are never overwritten; the web
            // goes into the block at the player's location.
            if(loc.getBlock().getType().equals(Material.AIR)){
                loc.getBlock().setType(Material.WEB);
                // The key joins the world name and block coordinates with colons; world "arena" at
                // block (10, 64, -3) gives "arena:10:64:-3". newWeb holds only the most recent
                // web.
                newWeb = new SpawnedWeb(loc.getWorld().getName()+ ":" + loc.getBlockX() + ":" + loc.getBlockY() + ":" + loc.getBlockZ(), 0, this.timer);
            }
        }
    }

    @Override
    public void shutDown() {
        // The timer's own shutDown runs before cancel, and the web reference is dropped last.
        timer.shutDown();
        timer.cancel();
        newWeb = null;
    }
    public SpawnedWeb getNewWeb() {
        return newWeb;
    }

    public void setWebs(SpawnedWeb newWeb) {
        this.newWeb = newWeb;
    }

    public int getDuration() {
        return duration;
    }
}
