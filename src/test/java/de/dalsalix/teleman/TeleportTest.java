/*
 * Checks travel between teleporters that share a channel. A player stepping on one arrives beside
 * the other, and a refused move says why and leaves the player beside the source. A horse lands
 * two blocks beyond its rider, and a player high over a bottom block is caught until a solid block
 * lies between.
 */
package de.dalsalix.teleman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Collections;

import org.bukkit.ChatColor;
import org.bukkit.entity.Horse;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.junit.Test;

public class TeleportTest extends PluginTest {

    /** Doorways at 0 and 10 with the same top row, registered by a player who may create and use. */
    private Player twoTeleporters(String... settings) throws Exception {
        enable(settings);
        doorway(0, 64, 0, 1, 41, 42, 1);
        doorway(10, 64, 0, 1, 41, 42, 1);
        Player alex = player("Alex", "teleman.create", "teleman.use");
        click(alex, Action.RIGHT_CLICK_BLOCK, 0, 64, 0);
        click(alex, Action.RIGHT_CLICK_BLOCK, 10, 64, 0);
        alex.messages.clear();
        return alex;
    }

    @Test
    public void steppingOnATeleporterPutsThePlayerBesideTheOtherOne() throws Exception {
        Player alex = twoTeleporters();
        // Standing on the second bottom block at x 1 still sends Alex to x 10, one block out along
        // z and two above the bottom row, with yaw 0.
        move(alex, 1.5, 65, 0.5);
        assertEquals("10.0 66.0 1.0 0.0", where(alex));
        assertEquals(Collections.singletonList(ChatColor.AQUA + "Whoosh!"), alex.messages);
    }

    @Test
    public void aRefusedTeleportSaysWhyAndPutsThePlayerBesideTheSource() throws Exception {
        Player alex = twoTeleporters();
        Player bob = player("Bob");
        move(bob, 0.5, 65, 0.5);
        assertEquals(Collections.singletonList(ChatColor.RED + "You are not permitted to do that."), bob.messages);
        assertEquals("0.0 66.0 1.0 0.0", where(bob));
        // With stone at y 65 at z 1, x 9 and z -1 around the destination block at 10, the move is
        // refused as blocked.
        world.setBlock(10, 65, 1, 1, 0);
        world.setBlock(9, 65, 0, 1, 0);
        world.setBlock(10, 65, -1, 1, 0);
        move(alex, 0.5, 65, 0.5);
        assertEquals(Collections.singletonList(ChatColor.RED + "The destination is blocked."), alex.messages);
        assertEquals("0.0 66.0 1.0 0.0", where(alex));
        alex.messages.clear();
        // The top row 1, 3, 1 gives a channel that no other teleporter has.
        doorway(20, 64, 0, 1, 3, 1);
        click(alex, Action.RIGHT_CLICK_BLOCK, 20, 64, 0);
        alex.messages.clear();
        move(alex, 20.5, 65, 0.5);
        assertEquals(Collections.singletonList(ChatColor.RED + "This teleporter has no destination."), alex.messages);
    }

    @Test
    public void aHorseArrivesThreeBlocksOutWithItsRider() throws Exception {
        Player alex = twoTeleporters();
        Horse horse = new Horse(alex.getLocation());
        horse.setPassenger(alex);
        move(alex, 1.5, 65, 0.5);
        assertEquals("10.0 66.0 1.0 0.0", where(alex));
        // The rider lands at z 1 as a walker would, while the horse lands at z 3.
        assertEquals("10.0 66.0 3.0 0.0", where(horse));
        assertSame(horse, alex.getVehicle());
    }

    @Test
    public void aPlayerAboveATeleporterIsCaughtUntilASolidBlockIsBetween() throws Exception {
        Player alex = twoTeleporters("max-width: 4", "max-height: 6");
        // The top row at 0 goes up to 71, and a torch (not solid) stands on the bottom block.
        for (int x = -1; x <= 2; x++) {
            world.setBlock(x, 66, 0, 0, 0);
            world.setBlock(x, 71, 0, 1, 0);
        }
        world.setBlock(0, 65, 0, 50, 0);
        // At y 70 over the bottom block at x 0, with only air and the torch below, Alex is still
        // sent to 10.
        move(alex, 0.5, 70, 0.5);
        assertEquals("10.0 66.0 1.0 0.0", where(alex));
        world.setBlock(0, 66, 0, 1, 0);
        // Stone at y 66 between Alex and the bottom block ends the catch, so Alex stays where
        // moved.
        move(alex, 0.5, 70, 0.5);
        assertEquals("0.5 70.0 0.5 0.0", where(alex));
    }
}
