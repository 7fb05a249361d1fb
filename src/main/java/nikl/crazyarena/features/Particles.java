/*
 * Particles feature: each run makes up to perSecond attempts, each passing with a chance of
 * possibility percent, and for each success draws a ring of flame effects around a random in-game
 * player. Config handling follows the other features: defaults are written for missing keys, then
 * enabled, possibility and perSecond are read from the arena's feature section.
 */
package nikl.crazyarena.features;

import java.util.List;
import java.util.Random;
import java.util.UUID;

import nikl.crazyarena.YmlMaker;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class Particles extends Feature {

    private Double pos;
    private int num;

    public Particles(FeatureManager featuremanager){
        super(featuremanager);
        this.name = "particles";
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
        featuremanager.getPlugin().getAre().saveConfig();
    }

    @Override
    public void reload() {
        FileConfiguration arenasCon = featuremanager.getPlugin().getAre().getConfig();
        String path = "arenas." + arena.getName() + "." + "features." + getName() + ".";
        // Defaults are written here when "enabled" is missing, and below when the path is not a
        // section.
        if(!arenasCon.isSet(path + "enabled")){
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
    }

    @Override
    void run() {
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
            // possibility is a percent, compared with a draw in [0,100).
            if((rand.nextDouble()*100) > pos){
                continue;
            }
            r = rand.nextInt(numPlayers);
            player = Bukkit.getPlayer(ingame.get(r));

            Location loc = player.getLocation();
            Location flameloc;
            // The ring has a radius of 2 blocks and sits 1 block above the player's location.
            Double radius = 2.0;
            Double x;
            Double z;

            // Steps of 5 degrees give 72 points around the ring. At u = 90, x = cos·2 = 0 and z =
            // sin·2 = 2, so that flame sits 2 blocks toward +Z.
            for(int u = 0; u < 360; u = u + 5){

                x = Math.cos(Math.toRadians(u)) * radius;
                z = Math.sin(Math.toRadians(u))* radius;
                // Cloning leaves loc unchanged, so every point is offset from the player's own
                // position.
                flameloc = loc.clone();
                flameloc.setX(loc.getX() + x);
                flameloc.setZ(loc.getZ() + z);
                flameloc.setY(loc.getY() + 1);
                // Each ring point is shown through this player's spigot handle.
                player.spigot().playEffect(flameloc, Effect.FLAME, 26, 0, 0, 0, 0, 1, 32, 1);
            }
        }
    }
    @Override
    public void shutDown() {
    }
}
