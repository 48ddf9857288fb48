/* Stand-in of Bukkit's handler priorities, in the order the handlers run. */
package org.bukkit.event;

public enum EventPriority {
    LOW, NORMAL, HIGH
}
