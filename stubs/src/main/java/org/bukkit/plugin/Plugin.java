/* Stand-in of a Bukkit plug-in as others see it. */
package org.bukkit.plugin;

public interface Plugin {
    String getName();
}
