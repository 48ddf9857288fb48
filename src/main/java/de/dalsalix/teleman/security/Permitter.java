package de.dalsalix.teleman.security;

import de.dalsalix.teleman.Teleman;

import org.bukkit.entity.Player;

/**
 * The Permitter decides by permissions if a Player is allowed to use a teleporter or to create one.
 */
public final class Permitter {
    private static boolean mode;
    private static Teleman plugin;
    
    /**
     * This must run before the fields are used. It reads general.use_permissions from the plugin
     * config.
     */
    public static void initPermitter(Teleman plugin) {
        Permitter.plugin = plugin;
        Permitter.mode = plugin.getConfig().getBoolean("general.use_permissions");
    }
    
    /**
     * Only the teleman.use permission decides. The same holds for teleman.create below.
     */
    public static boolean mayTP(Player player) {
        if (player.hasPermission("teleman.use")) {
            return true;
        }
        return false;
    }
    
    public static boolean mayCreate(Player player) {
        if (player.hasPermission("teleman.create")) {
            return true;
        }
        return false;
    }
}
