/* Stand-in of a Bukkit horse: an entity a player can ride. */
package org.bukkit.entity;

import org.bukkit.Location;

public class Horse extends Entity {
    public Horse(Location location) {
        super(location);
    }
}
