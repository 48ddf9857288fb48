/* Stand-in of Bukkit's listener marker: its @EventHandler methods receive events. */
package org.bukkit.event;

public interface Listener {
}
