/*
 * Knockback feature: on each run it makes up to perSecond attempts, each passing with a chance of
 * possibility percent, to push a random in-game player backwards with a small upward lift. reload
 * reads possibility and perSecond from the arena config and writes defaults first when any key is
 * missing.
 */
package nikl.crazyarena.features;

import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class Knockback extends Feature{


    private Double pos;
    private int num;

    public Knockback(FeatureManager featuremanager){
        super(featuremanager);
        this.name = "knockback";

    }

    @Override
    public void run() {
        List<UUID> ingame = arena.getIngame();
        Integer numPlayers = ingame.size();
        // An empty arena returns early, since nextInt(0) would throw.
        if(numPlayers == 0){
            return;
        }

        Random rand = new Random();
        Integer r;
        Player player;
        for(int i = 0; i < num; i++){
            // nextDouble()*100 lies in [0,100), so possibility is a percent: 1.0 passes about 1
            // try in 100, and 100 passes every try.
            if((rand.nextDouble()*100) > pos){
                continue;
            }
            // A player can be picked more than once in one run.
            r = rand.nextInt(numPlayers);
            player = Bukkit.getPlayer(ingame.get(r));
            // Flattening the facing to horizontal, normalizing and negating gives a unit vector
            // pointing behind the player. A player facing +X gets (-1,0,0), so the velocity
            // becomes (-1, 0.5, 0).
            Vector direction = player.getLocation().getDirection().setY(0).normalize().multiply(-1);
            player.setVelocity(new Vector(direction.getX(), 0.5, direction.getZ()));
        }
    }

    @Override
    public void setDefaultConfig() {
        FileConfiguration arenasCon = featuremanager.getPlugin().getAre().getConfig();
        String path = "arenas." + arena.getName() + "." + "features.knockback.";

        // Only missing keys are written, so stored values are kept. The defaults are disabled, 1
        // percent and one try per run.
        if (!arenasCon.isSet(path + "enabled")) {
            arenasCon.set(path + "enabled", false);
        }
        if (!arenasCon.isSet(path + "possibility")) {
            arenasCon.set(path + "possibility", 1.0);
        }
        if (!arenasCon.isSet(path + "perSecond")) {
            arenasCon.set(path + "perSecond", 1);
        }
        featuremanager.getPlugin().getAre().saveConfig();
    }

    public void reload(){
        FileConfiguration arenasCon = featuremanager.getPlugin().getAre().getConfig();
        String path = "arenas." + arena.getName() + "." + "features.knockback.";
        // Any missing key triggers setDefaultConfig before the section is read.
        if(!arenasCon.isSet(path + "enabled") ||
                !arenasCon.isSet(path + "possibility") ||
                ! arenasCon.isSet(path + "perSecond")){
            setDefaultConfig();
        }
        ConfigurationSection knockbackSec = featuremanager.getPlugin().getAre().getConfig().getConfigurationSection("arenas." + arena.getName() + "." + "features.knockback");

        this.setEnabled(knockbackSec.getBoolean("enabled"));
        this.pos = knockbackSec.getDouble("possibility");
        this.num = knockbackSec.getInt("perSecond");

    }

    public void shutDown(){
    }
}
