/* Stand-in of Bukkit's materials: only the ids that the code, config.yml, the README and the tests name. */
package org.bukkit;

public enum Material {
    AIR(0), STONE(1), OBSIDIAN(49), WALL_SIGN(68), STICK(280);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The material with that numeric id, or null when this stand-in has none. */
    public static Material getMaterial(int id) {
        for (Material m : values()) {
            if (m.id == id) {
                return m;
            }
        }
        return null;
    }
}
