/*
 * Builds and owns the features of one arena, keyed by each feature's name, and drives them.
 * reloadFeatures has each one load its config, run calls run on each enabled one, and shutDown
 * stops them all, empties the map and drops the arena. Feature constructors read the plugin and
 * arena from this manager, so both are set before any feature is created. Single features can be
 * looked up, toggled or removed by name.
 */
package nikl.crazyarena.features;

import java.util.HashMap;
import java.util.Map;

import net.md_5.bungee.api.ChatColor;

import nikl.crazyarena.Main;
import nikl.crazyarena.arena.Arena;

import org.bukkit.Bukkit;

public class FeatureManager {

    private Main plugin;
    private Arena arena;
    private Map<String, Feature> features;


    private Thunder thunder;
    private Knockback knockback;
    private SplashPotion splashpotion;
    private SpawnWeb spawnweb;
    private NoCommand nocmd;
    private Particles particles;
    private Supplies supplies;





    public FeatureManager(Main plugin, Arena arena){
        // The plugin and arena are set before the features are built because Feature's constructor
        // copies the arena and NoCommand's constructor uses the plugin.
        this.features = new HashMap<>();
        features.clear();
        setPlugin(plugin);
        setArena(arena);

        // Each feature is kept both in its own field and in the map under its name, e.g.
        // "knockback", or "surpriseweb" for SpawnWeb.
        setThunder(new Thunder(this));
        features.put(thunder.getName(), thunder);

        setKnockback(new Knockback(this));
        features.put(knockback.getName(), knockback);

        setSplashpotion(new SplashPotion(this));
        features.put(splashpotion.getName(), splashpotion);

        setSpawnweb(new SpawnWeb(this));
        features.put(spawnweb.getName(), spawnweb);

        setNocmd(new NoCommand(this));
        features.put(nocmd.getName(), nocmd);

        setParticles(new Particles(this));
        features.put(particles.getName(), particles);

        setSupplies(new Supplies(this));
        features.put(supplies.getName(), supplies);

    }

    public Arena getArena() {
        return arena;
    }

    public void setArena(Arena arena) {
        this.arena = arena;
    }

    public Main getPlugin() {
        return plugin;
    }

    public void setPlugin(Main plugin) {
        this.plugin = plugin;
    }

    public Thunder getThunder() {
        return thunder;
    }

    public void setThunder(Thunder thunder) {
        this.thunder = thunder;
    }

    public Knockback getKnockback() {
        return knockback;
    }

    public void setKnockback(Knockback knockback) {
        this.knockback = knockback;
    }

    /**
     * Check if feature is avaible as fetaure
     * @param feature to be checked
     * @return true if it exists, false if not
     */
    public boolean isFeature(String feature){
        // Keys are compared ignoring case, so "Knockback" finds "knockback".
        for(String test:features.keySet()){
            if(test.equalsIgnoreCase(feature))
                return true;
        }
        return false;
    }

    public Map<String, Feature> getFeatures() {
        return features;
    }

    public void setFeatures(Map<String, Feature> features) {
        this.features = features;
    }

    /**
     * Reload all features
     */
    public void reloadFeatures(){
      for (String feature: features.keySet()){
          features.get(feature).reload();
      }
    }

    /**
     * Enable or disable a feature
     */
    public void enableFeature(String feature, Boolean set){
        // The key is lowercased to match the lowercase names the features set. A name not in the
        // map makes get return null, and the call then throws a NullPointerException.
        features.get(feature.toLowerCase()).setEnabled(set);
    }

    /**
     * Check if a feature is enabled
     */
    public boolean isEnabled(String feature){
        // The key is used as given here, so it must match the stored name's case exactly.
        return features.get(feature).getEnabled();
    }


    /**
     * Cancel all tasks in all features
     * and remove the arena reference.
     */
    public void shutDown(){
        // Each feature's shutDown runs before the map is cleared. Afterwards, run and
        // reloadFeatures loop over nothing.
        for (String feature: features.keySet()){
            features.get(feature).shutDown();
        }
        features.clear();
        arena = null;
    }

    public void run(){
        for(Feature feature:features.values()){
            // Disabled features are skipped; the Boolean from getEnabled is unboxed here.
            if(feature.getEnabled()){
                feature.run();
            }
        }

    }

    public SplashPotion getSplashpotion() {
        return splashpotion;
    }

    public void setSplashpotion(SplashPotion splashpotion) {
        this.splashpotion = splashpotion;
    }

    public SpawnWeb getSpawnweb() {
        return spawnweb;
    }

    public void setSpawnweb(SpawnWeb spawnweb) {
        this.spawnweb = spawnweb;
    }

    public NoCommand getNocmd() {
        return nocmd;
    }

    public void setNocmd(NoCommand nocmd) {
        this.nocmd = nocmd;
    }

    public Particles getParticles() {
        return particles;
    }

    public void setParticles(Particles particles) {
        this.particles = particles;
    }

    public Supplies getSupplies() {
        return supplies;
    }

    public void setSupplies(Supplies supplies) {
        this.supplies = supplies;
    }

    public void disableFeature(String name) {
        // Removing the entry takes the feature out of run, reloadFeatures and shutDown without
        // calling its shutDown; its typed field still holds it.
        features.remove(name);
        Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + " &4" + name + " has been disabled completely!"));
    }
}
