/* Stand-in of the Vault plug-in: when enabled it registers a small in-memory economy. */
package net.milkbowl.vault;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;

public class Vault extends JavaPlugin {

    /** Enables a Vault plug-in on the server, as a server does at its start; returns its economy. */
    public static Economy install(Server server) {
        Vault vault = new Vault();
        vault.init(server, null, Collections.<String, Object>singletonMap("name", "Vault"));
        server.getPluginManager().enablePlugin(vault);
        return server.getServicesManager().getRegistration(Economy.class).getProvider();
    }

    @Override
    public void onEnable() {
        // The real Vault registers no economy itself, leaving that to economy plug-ins, whereas
        // this stub registers its own in-memory Bank.
        getServer().getServicesManager().register(Economy.class, new Bank());
    }

    private static final class Bank implements Economy {
        private final Map<String, Double> balances = new HashMap<String, Double>();

        public double getBalance(String name) {
            Double balance = balances.get(name);
            return balance == null ? 0 : balance;
        }

        public boolean has(String name, double amount) {
            return getBalance(name) >= amount;
        }

        public void withdrawPlayer(String name, double amount) {
            balances.put(name, getBalance(name) - amount);
        }

        public void depositPlayer(String name, double amount) {
            balances.put(name, getBalance(name) + amount);
        }

        public String currencyNamePlural() {
            return "coins";
        }
    }
}
