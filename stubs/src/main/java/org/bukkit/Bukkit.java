/* Stand-in of Bukkit's static access to the running server (see stubs/ in README.md). */
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public final class Bukkit {
    /** The server made last; set by its constructor. */
    static Server server;

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }
}
