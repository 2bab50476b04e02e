/* Stand-in for org.bukkit.entity.Entity: something with a place in the world that can be moved and pushed. */
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.util.Vector;

public abstract class Entity {
    private final Server server;
    private Location location;
    private Vector velocity = new Vector(0, 0, 0);

    protected Entity(Server server, Location location) {
        this.server = server;
        this.location = location;
    }

    public abstract String getName();

    public Server getServer() {
        return server;
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public boolean teleport(Location location) {
        this.location = location.clone();
        Server.report(getName() + " moves to " + location);
        return true;
    }

    public Vector getVelocity() {
        return velocity;
    }

    public void setVelocity(Vector velocity) {
        this.velocity = velocity;
        Server.report(getName() + " is pushed with velocity " + velocity);
    }

    /** The online players, other than this one, in a box reaching x, y and z blocks each way. */
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> near = new ArrayList<>();
        for (Player other : server.getOnlinePlayers()) {
            Location l = ((Entity) other).location;
            if (other != this && l.getWorld() == location.getWorld() && Math.abs(l.getX() - location.getX()) <= x
                    && Math.abs(l.getY() - location.getY()) <= y && Math.abs(l.getZ() - location.getZ()) <= z) {
                near.add(other);
            }
        }
        return near;
    }
}
