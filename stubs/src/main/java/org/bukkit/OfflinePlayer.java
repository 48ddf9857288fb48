/* Stand-in of a Bukkit offline player: a player known by name, online or not. */
package org.bukkit;

public interface OfflinePlayer {
    String getName();
}
