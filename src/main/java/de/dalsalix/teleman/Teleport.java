/*
 * Common base holding a teleporter's block; its world comes from that block.
 */
package de.dalsalix.teleman;

import org.bukkit.World;
import org.bukkit.block.Block;

public abstract class Teleport {
    public Block block;

    public World getWorld() {
        return block.getWorld();
    }
    
}
