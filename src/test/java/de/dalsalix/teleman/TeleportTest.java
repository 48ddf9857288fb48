package de.dalsalix.teleman;

import static org.junit.Assert.assertEquals;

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
    public void aPlayerAboveATeleporterIsCaughtUntilASolidBlockIsBetween() throws Exception {
        Player alex = twoTeleporters("max-width: 4", "max-height: 6");
        // The top row at 0 goes up to 71, and a torch (not solid) stands on the bottom block.
        for (int x = -1; x <= 2; x++) {
            world.setBlock(x, 66, 0, 0, 0);
            world.setBlock(x, 71, 0, 1, 0);
        }
        world.setBlock(0, 65, 0, 50, 0);
        move(alex, 0.5, 70, 0.5);
        assertEquals("10.0 66.0 1.0 0.0", where(alex));
        world.setBlock(0, 66, 0, 1, 0);
        move(alex, 0.5, 70, 0.5);
        assertEquals("0.5 70.0 0.5 0.0", where(alex));
    }
}
