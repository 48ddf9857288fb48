/* Stand-in of a Bukkit player: name, permission nodes, the item in hand and the messages received. */
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public class Player extends Entity implements CommandSender, OfflinePlayer {
    public final Set<String> permissions = new HashSet<String>();
    /** Every message sent to this player, oldest first. */
    public final List<String> messages = new ArrayList<String>();
    private final String name;
    private ItemStack itemInHand = new ItemStack(Material.AIR);

    public Player(String name, Location location) {
        super(location);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean hasPermission(String node) {
        return permissions.contains(node);
    }

    public void sendMessage(String message) {
        messages.add(message);
    }

    public ItemStack getItemInHand() {
        return itemInHand;
    }

    public void setItemInHand(ItemStack item) {
        itemInHand = item;
    }

    /** The eyes are 1.62 above the feet. */
    public Location getEyeLocation() {
        Location feet = getLocation();
        return new Location(feet.getWorld(), feet.getX(), feet.getY() + 1.62, feet.getZ());
    }
}
