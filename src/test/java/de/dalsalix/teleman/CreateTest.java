package de.dalsalix.teleman;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.junit.Test;

public class CreateTest extends PluginTest {

    @Test
    public void eachClickIsHandledOnce() throws Exception {
        enable("show-channel: false");
        doorway(0, 64, 0, 1, 41, 1);
        Player bob = player("Bob");
        click(bob, Action.RIGHT_CLICK_BLOCK, 0, 64, 0);
        assertEquals(Collections.singletonList(ChatColor.RED + "You are not permitted to do that."), bob.messages);
        Player alex = player("Alex", "teleman.create");
        click(alex, Action.RIGHT_CLICK_BLOCK, 0, 64, 0);
        assertEquals(Arrays.asList("Teleporter created."), alex.messages);
    }
}
