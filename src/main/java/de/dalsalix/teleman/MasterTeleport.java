/*
 * Master end of a teleporter: the block it sits on, its channel string and an optional owning
 * player.
 */
package de.dalsalix.teleman;

import org.bukkit.block.Block;
import org.bukkit.OfflinePlayer;

public class MasterTeleport extends Teleport {
    public String channel;
    public OfflinePlayer owner;
    
    public MasterTeleport(Block block, String channel, OfflinePlayer owner ) {
        this.block = block;
        this.owner = owner;
        this.channel = channel;
    }
    
}
