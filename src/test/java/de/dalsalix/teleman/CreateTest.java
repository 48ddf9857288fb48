/*
 * Right-clicks blocks with the create item and checks what is stored and reported. A doorway is
 * registered as one master shared by its bottom blocks, with the channel read from its top row and
 * the clicker as owner. A click with no top row stores nothing. A second click on a teleporter
 * only reports the new channel. A player without teleman.create is refused.
 */
package de.dalsalix.teleman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.dalsalix.teleman.db.TeleDatabase;

import java.util.Arrays;
import java.util.Collections;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.junit.Test;

public class CreateTest extends PluginTest {

    @Test
    public void rightClickWithTheCreateItemStoresMasterAndSlavesAndShowsTheChannel() throws Exception {
        enable();
        doorway(0, 64, 0, 1, 41, 42, 1);
        Player alex = player("Alex", "teleman.create");
        // The click hits the second bottom block, yet master(0, 64, 0) below returns the same
        // object.
        PlayerInteractEvent event = click(alex, Action.RIGHT_CLICK_BLOCK, 1, 64, 0);
        assertEquals(Arrays.asList("Teleporter created.", ChatColor.WHITE + "Channel: 1:0.41:0.42:0.1:0."), alex.messages);
        assertTrue(event.isCancelled());
        MasterTeleport master = master(1, 64, 0);
        assertEquals("1:0.41:0.42:0.1:0.", master.channel);
        assertSame(alex, master.owner);
        assertSame(master, master(0, 64, 0));
    }

    @Test
    public void withoutADoorwayNothingIsStored() throws Exception {
        enable();
        world.setBlock(0, 64, 0, 49, 0);
        Player alex = player("Alex", "teleman.create");
        click(alex, Action.RIGHT_CLICK_BLOCK, 0, 64, 0);
        assertEquals(Collections.singletonList(ChatColor.RED + "There is no valid teleporter frame here."), alex.messages);
        assertEquals(0, TeleDatabase.size());
    }

    @Test
    public void rightClickOnATeleporterStoresAndShowsTheNewChannel() throws Exception {
        enable();
        doorway(0, 64, 0, 1, 41, 1);
        Player alex = player("Alex", "teleman.create");
        click(alex, Action.RIGHT_CLICK_BLOCK, 0, 64, 0);
        alex.messages.clear();
        // This swaps the middle top block from 41 to 42, so the next click stores 1:0.42:0.1:0.
        // and reports only that line, with no second creation message.
        world.setBlock(0, 66, 0, 42, 0);
        click(alex, Action.RIGHT_CLICK_BLOCK, 0, 64, 0);
        assertEquals(Collections.singletonList(ChatColor.WHITE + "Channel: 1:0.42:0.1:0."), alex.messages);
        assertEquals("1:0.42:0.1:0.", master(0, 64, 0).channel);
    }

    @Test
    public void eachClickIsHandledOnce() throws Exception {
        enable("show-channel: false");
        doorway(0, 64, 0, 1, 41, 1);
        Player bob = player("Bob");
        click(bob, Action.RIGHT_CLICK_BLOCK, 0, 64, 0);
        // With show-channel off, each list must hold exactly one line; a second copy of a message
        // would mean the click was handled twice.
        assertEquals(Collections.singletonList(ChatColor.RED + "You are not permitted to do that."), bob.messages);
        Player alex = player("Alex", "teleman.create");
        click(alex, Action.RIGHT_CLICK_BLOCK, 0, 64, 0);
        assertEquals(Arrays.asList("Teleporter created."), alex.messages);
    }
}
