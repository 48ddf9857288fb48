/* Stand-in of Bukkit's vector, a velocity; the stand-in has no physics, so it keeps nothing. */
package org.bukkit.util;

public class Vector {
    public Vector(double x, double y, double z) {
    }
}
