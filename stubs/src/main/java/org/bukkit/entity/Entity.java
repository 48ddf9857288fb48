/* Stand-in of a Bukkit entity: where it is and what it rides; no physics. */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.util.Vector;

public class Entity {
    private Location location;
    private Entity vehicle;

    public Entity(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    public void teleport(Location location) {
        this.location = location;
    }

    /** This stand-in has no physics, so a push changes nothing. */
    public void setVelocity(Vector velocity) {
    }

    public void setPassenger(Entity passenger) {
        passenger.vehicle = this;
    }

    public Entity getVehicle() {
        return vehicle;
    }

    public boolean isInsideVehicle() {
        return vehicle != null;
    }

    public void leaveVehicle() {
        vehicle = null;
    }
}
