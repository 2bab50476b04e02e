/* Stand-in for org.bukkit.World: a flat world that keeps its weather, lightning strikes and explosions. */
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public class World {
    /** The flat world's ground: the highest block is just below this y everywhere. */
    public static final int GROUND = 64;
    private final String name;
    private final List<Location> strikes = new ArrayList<>();
    private final List<Location> explosions = new ArrayList<>();
    private boolean storm, thundering;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns nothing and only records the strike, where Bukkit spawns and returns a
     * LightningStrike.
     */
    public void strikeLightning(Location loc) {
        strikes.add(loc.clone());
        Server.report("lightning strikes at " + loc);
    }

    public boolean createExplosion(Location loc, float power, boolean setFire) {
        explosions.add(loc.clone());
        Server.report("explosion of power " + power + (setFire ? " with fire" : "") + " at " + loc);
        return true;
    }

    public List<Location> getStrikes() {
        return strikes;
    }

    public List<Location> getExplosions() {
        return explosions;
    }

    public boolean hasStorm() {
        return storm;
    }

    public void setStorm(boolean storm) {
        this.storm = storm;
        Server.report("weather in " + name + ": " + (storm ? "storm" : "clear"));
    }

    public boolean isThundering() {
        return thundering;
    }

    public void setThundering(boolean thundering) {
        this.thundering = thundering;
        Server.report("thunder in " + name + ": " + (thundering ? "on" : "off"));
    }

    /**
     * Always 64 for any x and z, where Bukkit looks at the blocks there.
     */
    public int getHighestBlockYAt(int x, int z) {
        return GROUND;
    }
}
