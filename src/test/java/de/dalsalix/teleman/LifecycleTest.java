/*
 * Checks each world's teleman.dat, which holds one line per master as x/y/z/owner. Enabling writes
 * the default config.yml and reads the saved lines, rebuilding the channel and slaves from the
 * blocks. Disabling writes every master, and a world save writes only when autosave is on or
 * silent. A world load reads the files afresh.
 */
package de.dalsalix.teleman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.dalsalix.teleman.db.TeleDatabase;
import de.dalsalix.teleman.util.CodeGen;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.event.block.Action;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.event.world.WorldSaveEvent;
import org.junit.Test;

public class LifecycleTest extends PluginTest {

    @Test
    public void enableWritesTheDefaultConfigAndLoadsTheSavedTeleporters() throws Exception {
        doorway(0, 64, 0, 1, 41, 42, 1);
        saved(world, "0/64/0/Alex");
        enable();
        assertTrue(new File(server.getWorldContainer(), "plugins/Teleman/config.yml").isFile());
        MasterTeleport master = master(0, 64, 0);
        assertNotNull(master.channel);
        // The file holds no channel, so the channel is read from the top row when the line loads.
        assertEquals(CodeGen.getCode(world.getBlockAt(0, 64, 0)), master.channel);
        // No player named Alex was added, so the owner is known by name only.
        assertEquals("Alex", master.owner.getName());
        assertSame(master, master(1, 64, 0));
    }

    @Test
    public void disableWritesEachTeleporterAsCoordinatesAndOwner() throws Exception {
        doorway(0, 64, 0, 1, 41, 1);
        doorway(5, 64, 0, 1, 41, 1);
        saved(world, "5/64/0/Ghost");
        enable();
        click(player("Alex", "teleman.create"), Action.RIGHT_CLICK_BLOCK, 0, 64, 0);
        server.getPluginManager().disablePlugin(plugin);
        // The line read at enable comes first, then the teleporter created afterwards; the Ghost
        // line is kept although no such player was added.
        assertEquals(Arrays.asList("5/64/0/Ghost", "0/64/0/Alex"), Files.readAllLines(dat(world).toPath()));
    }

    @Test
    public void worldSaveWritesTheFileWhenAutosaveIsOnOrSilent() throws Exception {
        for (String mode : new String[] {"on", "silent", "off"}) {
            // A fresh server for each mode, so one mode's file is never seen by the next.
            newServer();
            enable("autosave: \"" + mode + "\"");
            doorway(0, 64, 0, 1, 41, 1);
            click(player("Alex", "teleman.create"), Action.RIGHT_CLICK_BLOCK, 0, 64, 0);
            server.getPluginManager().callEvent(new WorldSaveEvent(world));
            List<String> lines = dat(world).exists() ? Files.readAllLines(dat(world).toPath()) : Collections.<String>emptyList();
            assertEquals(mode, mode.equals("off") ? Collections.emptyList() : Arrays.asList("0/64/0/Alex"), lines);
        }
    }

    @Test
    public void worldLoadReadsTheFilesAfresh() throws Exception {
        enable();
        doorway(0, 64, 0, 1, 41, 1);
        click(player("Alex", "teleman.create"), Action.RIGHT_CLICK_BLOCK, 0, 64, 0);
        world = server.createWorld("other");
        doorway(20, 64, 0, 1, 41, 1);
        saved(world, "20/64/0/Alex");
        server.getPluginManager().callEvent(new WorldLoadEvent(world));
        // Only the other world's entry counts; the teleporter made at 0 in the first world was
        // never saved and is not kept.
        assertEquals(1, TeleDatabase.size());
        assertNotNull(master(20, 64, 0));
    }
}
