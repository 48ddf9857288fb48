/*
 * Checks payment through the economy registered by Vault. Creating costs 5 and each use costs 2,
 * both paid to the account Bank, and a player who cannot pay is refused.
 */
package de.dalsalix.teleman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import net.milkbowl.vault.Vault;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.entity.Horse;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.junit.Test;

public class EconomyTest extends PluginTest {

    @Test
    public void creatingAndUsingPayTheRecipientOrAreRefused() throws Exception {
        // Vault is enabled before the plug-in, so its economy is already registered when Teleman
        // enables.
        Economy economy = Vault.install(server);
        enable("enable: true", "create: 5", "use: 2", "recipient: Bank");
        doorway(0, 64, 0, 1, 41, 1);
        doorway(10, 64, 0, 1, 41, 1);
        doorway(20, 64, 0, 1, 41, 1);
        Player alex = player("Alex", "teleman.create", "teleman.use");
        economy.depositPlayer("Alex", 12);
        click(alex, Action.RIGHT_CLICK_BLOCK, 0, 64, 0);
        click(alex, Action.RIGHT_CLICK_BLOCK, 10, 64, 0);
        click(alex, Action.RIGHT_CLICK_BLOCK, 20, 64, 0);
        assertEquals("You paid 5.0 coins.", alex.messages.get(0));
        // The 12 coins cover two creations (12 - 5 - 5 = 2). Each success gives three lines (paid,
        // created, channel), which fill indices 0 to 5, so index 6 is the refusal at x 20.
        assertEquals("You don't have enough money.", alex.messages.get(6));
        assertNull(master(20, 64, 0));
        alex.messages.clear();
        move(alex, 0.5, 65, 0.5);
        move(alex, 10.5, 65, 0.5);
        assertEquals(Arrays.asList("You paid 2.0 coins.", ChatColor.AQUA + "Whoosh!", "You don't have enough money."), alex.messages);
        assertEquals("10.0 66.0 1.0 0.0", where(alex));
        // The 2 left pay for one use. The step at 10 is then refused and leaves Alex beside that
        // source, and Bank holds 5 + 5 + 2 = 12.
        assertEquals(0, economy.getBalance("Alex"), 0);
        assertEquals(12, economy.getBalance("Bank"), 0);
        // Unpaid, a rider is put back on the vehicle, which stays.
        Horse horse = new Horse(alex.getLocation());
        horse.setPassenger(alex);
        move(alex, 10.5, 65, 0.5);
        assertEquals("10.0 66.0 1.0 0.0", where(horse));
        assertSame(horse, alex.getVehicle());
    }
}
