package de.dalsalix.teleman;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * Entry for the block a portal was created at; holds channel and owner.
 */
public class MasterTeleport extends Teleport {
    public String channel;
    public Player owner;
    
    public MasterTeleport(Block block, String channel, Player owner ) {
        this.block = block;
        this.owner = owner;
        this.channel = channel;
    }
    
}
