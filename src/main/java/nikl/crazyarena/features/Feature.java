/*
 * Base type for per-arena features: each subclass is built by a FeatureManager, takes its arena
 * from it, and keeps its on/off state in the arena config under "arenas.<arena>.features.<name>.".
 * Subclasses set name in their constructor, load settings in reload and do their periodic work in
 * run, which the manager calls only while the feature is enabled.
 */
package nikl.crazyarena.features;

import nikl.crazyarena.arena.Arena;

import org.bukkit.configuration.file.FileConfiguration;

abstract class Feature {


    abstract void reload();
    public abstract void shutDown();
    abstract void setDefaultConfig();
    abstract  void run();

    protected FeatureManager featuremanager;
    protected Arena arena;
    protected String name;
    protected Boolean enabled;

    public Feature(FeatureManager featuremanager){
        this.featuremanager = featuremanager;
        this.arena = featuremanager.getArena();
        // Starts disabled until reload sets the stored value.
        this.enabled = false;
    }

    public FeatureManager getFeaturemanager() {
        return featuremanager;
    }

    protected void setFeaturemanager(FeatureManager featuremanager) {
        this.featuremanager = featuremanager;
    }

    protected Arena getArena() {
        return arena;
    }

    protected void setArena(Arena arena) {
        this.arena = arena;
    }

    protected Boolean getEnabled() {
        return enabled;
    }

    protected void setEnabled(Boolean enabled){
        // The config is written and saved only when the new value differs from the stored
        // "enabled" key. Reload passes the stored value back, so it causes no save; for example,
        // stored true and set true writes nothing.
        FileConfiguration arenasCon = featuremanager.getPlugin().getAre().getConfig();
        String path = "arenas." + arena.getName() + ".features." + getName() + ".";

        this.enabled = enabled;
        if(!(this.enabled.equals(arenasCon.getBoolean(path + "enabled")))){
            arenasCon.set(path + "enabled", enabled);
            featuremanager.getPlugin().getAre().saveConfig();
        }

    }
    protected String getName(){
        return this.name;
    }
}
