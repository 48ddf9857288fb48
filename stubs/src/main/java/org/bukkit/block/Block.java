/* Stand-in of a Bukkit block: a view of one position of a world; equal when world and position are. */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public int getTypeId() {
        return world.idAndDataAt(x, y, z)[0];
    }

    public byte getData() {
        return (byte) world.idAndDataAt(x, y, z)[1];
    }

    public Material getType() {
        return Material.getMaterial(getTypeId());
    }

    /**
     * Only records the id, with data 0, in the world's map. Bukkit's setType also applies physics
     * to the blocks around it.
     */
    public void setType(Material type) {
        world.setBlock(x, y, z, type.getId(), 0);
    }

    public Block getRelative(BlockFace face) {
        return getRelative(face, 1);
    }

    public Block getRelative(BlockFace face, int distance) {
        return new Block(world, x + face.modX * distance, y + face.modY * distance, z + face.modZ * distance);
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Block)) {
            return false;
        }
        Block b = (Block) o;
        return b.world == world && b.x == x && b.y == y && b.z == z;
    }

    @Override
    public int hashCode() {
        return (x * 31 + y) * 31 + z;
    }
}
