/*
 * Extra portal block that belongs to a master teleporter and stands in for it.
 */
package de.dalsalix.teleman;

import org.bukkit.block.Block;

public class SlaveTeleport extends Teleport {
    public MasterTeleport master;

    public SlaveTeleport(Block block, MasterTeleport master) {
        this.block = block;
        this.master = master;
    }
}
