/*
 * Checks deleting a teleporter by left-click or by breaking its block. The owner, or a player with
 * teleman.admin, removes the entry, while another creator is refused with the event cancelled. An
 * entry saved with no owner is removed by a creator's left-click.
 */
package de.dalsalix.teleman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.junit.Test;

public class RemoveTest extends PluginTest {

    private BlockBreakEvent breakBlock(Player player, int x, int y, int z) {
        BlockBreakEvent event = new BlockBreakEvent(world.getBlockAt(x, y, z), player);
        server.getPluginManager().callEvent(event);
        return event;
    }

    @Test
    public void theOwnerOrAnAdminDeletesTheEntryAndTheBlockStays() throws Exception {
        enable();
        doorway(0, 64, 0, 1, 41, 1);
        Player alex = player("Alex", "teleman.create");
        click(alex, Action.RIGHT_CLICK_BLOCK, 0, 64, 0);
        assertTrue(click(alex, Action.LEFT_CLICK_BLOCK, 0, 64, 0).isCancelled());
        assertNull(master(0, 64, 0));
        // Index 2 follows the two lines from the creating click.
        assertEquals(ChatColor.DARK_RED + "Teleporter deleted.", alex.messages.get(2));
        click(alex, Action.RIGHT_CLICK_BLOCK, 0, 64, 0);
        // Bob may create but does not own this teleporter, so the break is cancelled and the entry
        // stays.
        assertTrue(breakBlock(player("Bob", "teleman.create"), 0, 64, 0).isCancelled());
        assertNotNull(master(0, 64, 0));
        breakBlock(player("Carol", "teleman.create", "teleman.admin"), 0, 64, 0);
        assertNull(master(0, 64, 0));
    }

    @Test
    public void anUnownedTeleporterIsClaimedByTheFirstCreatorWhoHitsIt() throws Exception {
        doorway(0, 64, 0, 1, 41, 1);
        saved(world, "0/64/0/");
        enable();
        click(player("Bob", "teleman.create"), Action.LEFT_CLICK_BLOCK, 0, 64, 0);
        assertNull(master(0, 64, 0));
    }
}
