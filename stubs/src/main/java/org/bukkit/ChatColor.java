/* Stand-in of Bukkit's chat colours: each prints as Minecraft's section-sign code. */
package org.bukkit;

public enum ChatColor {
    GREEN('a'), AQUA('b'), RED('c'), WHITE('f'), DARK_RED('4');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
