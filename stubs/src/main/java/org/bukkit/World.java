/* Stand-in of a Bukkit world: blocks kept by position as id and data; an unset position is air. */
package org.bukkit;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.block.Block;

public class World {
    private static final int[] AIR = {0, 0};
    private final String name;
    private final File folder;
    private final UUID uid = UUID.randomUUID();
    private final Map<String, int[]> blocks = new HashMap<String, int[]>();

    public World(String name, File folder) {
        this.name = name;
        this.folder = folder;
        folder.mkdirs();
    }

    public String getName() {
        return name;
    }

    public File getWorldFolder() {
        return folder;
    }

    public UUID getUID() {
        return uid;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public void setBlock(int x, int y, int z, int id, int data) {
        blocks.put(x + "," + y + "," + z, new int[] {id, data});
    }

    /** {id, data} of the block at that position. */
    public int[] idAndDataAt(int x, int y, int z) {
        int[] block = blocks.get(x + "," + y + "," + z);
        return block == null ? AIR : block;
    }
}
