/* Stand-in of Bukkit's block faces: the step each one makes in x, y and z. */
package org.bukkit.block;

public enum BlockFace {
    NORTH(0, 0, -1), SOUTH(0, 0, 1), EAST(1, 0, 0), WEST(-1, 0, 0), UP(0, 1, 0), DOWN(0, -1, 0), SELF(0, 0, 0);

    public final int modX, modY, modZ;

    BlockFace(int modX, int modY, int modZ) {
        this.modX = modX;
        this.modY = modY;
        this.modZ = modZ;
    }

    public BlockFace getOppositeFace() {
        for (BlockFace face : values()) {
            if (face.modX == -modX && face.modY == -modY && face.modZ == -modZ) {
                return face;
            }
        }
        return SELF;
    }
}
