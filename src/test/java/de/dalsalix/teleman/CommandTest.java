/*
 * Runs /teleman commands from a console sender whose messages are collected in order. It checks
 * the usage and help text. It checks that clean drops a saved teleporter whose doorway gives no
 * channel, together with its slave. It checks that reload puts a new plug-in instance in place,
 * which reads the teleporters back with the same owner.
 */
package de.dalsalix.teleman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.junit.Test;

public class CommandTest extends PluginTest {
    private final List<String> console = new ArrayList<String>();

    private void command(String line) {
        server.dispatchCommand(console::add, line);
    }

    @Test
    public void withoutArgumentTheUsageShowsAndHelpListsTheCommands() throws Exception {
        enable();
        command("teleman");
        command("teleman help");
        assertEquals(Arrays.asList("/teleman help|reload|clean",
                ChatColor.GREEN + "=========[ Teleman Help ]=========",
                "/teleman help   - you might already know this command",
                "/teleman reload - reloads Teleman",
                "/teleman clean  - clean Database"), console);
    }

    @Test
    public void cleanDropsTeleportersWithoutChannelAndTheirSlaves() throws Exception {
        doorway(0, 64, 0, 1, 41, 42, 1);
        world.setBlock(5, 64, 0, 49, 0);
        world.setBlock(6, 64, 0, 49, 0);
        // Both lines have no owner. The obsidian at 5 and 6 has no top row, so it gives no
        // channel. Each master has one slave (1/64/0 and 6/64/0), which makes four entries at the
        // start and two once the one portal is deleted.
        saved(world, "0/64/0/", "5/64/0/");
        enable();
        command("teleman clean");
        assertEquals(Arrays.asList("[Teleman] Cleanup started w/ 4 entries",
                "[Teleman]" + ChatColor.RED + " Deleted 1 portals",
                "[Teleman]" + ChatColor.GREEN + " Finished cleanup w/ 2 entries"), console);
        assertNull(master(6, 64, 0));
        assertNotNull(master(1, 64, 0));
    }

    @Test
    public void reloadKeepsTheTeleporters() throws Exception {
        enable();
        doorway(0, 64, 0, 1, 41, 1);
        Player alex = player("Alex", "teleman.create");
        click(alex, Action.RIGHT_CLICK_BLOCK, 0, 64, 0);
        MasterTeleport before = master(0, 64, 0);
        command("teleman reload");
        assertEquals(Arrays.asList(ChatColor.GREEN + "Teleman reloaded!"), console);
        assertNotNull(server.getPluginManager().getPlugin("Teleman"));
        assertNotSame(plugin, server.getPluginManager().getPlugin("Teleman"));
        // The master is a new object, yet its owner is the very Player object still online.
        assertNotSame(before, master(0, 64, 0));
        assertSame(alex, master(0, 64, 0).owner);
    }
}
